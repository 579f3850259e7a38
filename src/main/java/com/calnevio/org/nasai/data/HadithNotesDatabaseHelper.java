/*
 * Ships a prebuilt SQLite database from the app's assets and opens it for read-write access.
 * createDataBase copies the asset named hadithnotes into the database directory when no openable
 * copy exists there yet. openDataBase must then be called before any query, insert, update or
 * delete, because they all go through the connection it stores. onCreate and onUpgrade are empty,
 * so the schema comes entirely from the copied asset.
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

class HadithNotesDatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase myDataBase;

    private final Context myContext;
    /**
     * Database directory with a trailing slash, so DB_NAME can be appended directly to form the
     * file path.
     */
    private final String DB_PATH;

    private static final String DB_NAME = "hadithnotes";
    private static final int DB_VERSION = 1;

    HadithNotesDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Opening through SQLiteOpenHelper creates the directory and a database file at the
            // helper's path, which the copy then overwrites.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // The IOException is rethrown as an Error, which catch (Exception) blocks in
                // callers do not intercept.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Reports whether a database file at the expected path opens read-only; any SQLiteException,
     * such as for a missing file, counts as absent.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    private void copyDataBase() throws IOException {
        // Copies in 8 KB chunks until read returns -1 at the end of the asset stream.
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        OutputStream myOutput = new FileOutputStream(getDatabaseFilePath());
        byte[] buffer = new byte[8192];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Gets the path the helper manages by opening a readable connection and closing it again at
     * once.
     */
    private String getDatabaseFilePath() {
        SQLiteDatabase db = getReadableDatabase();
        String dbFile = db.getPath();
        db.close();
        return dbFile;
    }

    void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the connection opened by openDataBase as well as any connection the superclass holds.
     */
    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The selection is used as literal SQL with no bound arguments, and the null column list
     * selects every column.
     */
    Cursor query(String table, String selection) {
        return myDataBase.query(table, null, selection, null, null, null, null);
    }

    Cursor query(String table, String selection, String orderBy) {
        return myDataBase.query(table, null, selection, null, null, null, orderBy);
    }

    Cursor rawQuery(String sql) {
        return myDataBase.rawQuery(sql, null);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArguments) {
        return myDataBase.update(table, values, whereClause, whereArguments);
    }

    public long insert(String table, ContentValues values) {
        return myDataBase.insert(table, null, values);
    }

    public long delete(String table, String whereClause, String[] whereArguments) {
        return myDataBase.delete(table, whereClause, whereArguments);
    }
}
