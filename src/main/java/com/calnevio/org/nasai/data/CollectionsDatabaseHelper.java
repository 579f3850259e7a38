/*
 * Keeps the collections database as a file copied from the app's assets. On first use, the asset
 * named collections is written into the app's database directory; after that, the file is opened
 * read-write. Calls go in order: createDataBase, then openDataBase, then the query, insert, update
 * and delete wrappers, which all use the handle opened there, and finally close. onCreate and
 * onUpgrade do nothing, so the schema comes only from the copied file.
 */
package com.calnevio.org.nasai.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CollectionsDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "collections";
    private final String DB_PATH;
    private final Context myContext;
    private static final int DB_VERSION = 1;
    private SQLiteDatabase myDataBase;

    CollectionsDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        // Directory that holds the database file, with a trailing slash so DB_NAME can be
        // appended.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * If the file cannot be opened, getReadableDatabase first makes the framework create an empty
     * database file at that path, and copyDataBase then overwrites it with the asset. A copy
     * failure is rethrown as an Error.
     */
    void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }


    /**
     * Treats any SQLiteException on a read-only open, such as a missing file, as no database; a
     * probe that succeeds is closed at once.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath =  DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ignored) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    //Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.

    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(getDatabaseFilePath());
        //Transfer bytes from the input file to the output file
        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Opens the helper's own database only to learn its file path, and closes it again before the
     * copy writes to that file.
     */
    private String getDatabaseFilePath() {
        SQLiteDatabase db = getReadableDatabase();
        String path = db.getPath();
        db.close();
        return path;
    }

    /**
     * Runs after createDataBase. Every wrapper below uses the handle stored here and throws a
     * NullPointerException if called before it.
     */
    void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes both the handle from openDataBase and any database held by SQLiteOpenHelper itself.
     */
    @Override
    public synchronized void close() {
        if(myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    /**
     * Selections are raw SQL with no bound arguments, so callers escape any values they splice in.
     */
    Cursor query(String table, String selection) {
        return myDataBase.query(table, null, selection, null, null, null, null);
    }

    Cursor query(String table, String selection, String orderBy) {
        return myDataBase.query(table, null, selection, null, null, null, orderBy);
    }

    Cursor rawQuery(String query) {
        return myDataBase.rawQuery(query, null);
    }

    public int update(String table, ContentValues values, String whereClause, String[] selectionArgs) {
        return myDataBase.update(table, values, whereClause, selectionArgs);
    }

    public long insert(String table, ContentValues values) {
        return myDataBase.insert(table, null, values);
    }

    public long delete(String table, String selection, String[] selectionArgs) {
        return myDataBase.delete(table, selection, selectionArgs);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
