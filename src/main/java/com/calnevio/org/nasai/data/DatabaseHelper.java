/*
 * Manages the main nasai database the same way as the collections helper: the bundled asset is
 * copied into the database directory when no openable file is there, then opened read-write for
 * reads through query. Unlike that helper, it declares version 10 and copies the asset again from
 * onUpgrade when an older stored version is opened. It can also delete the database file outright.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "nasai";
    private final String DB_PATH;
    private final Context myContext;
    private SQLiteDatabase myDataBase;

    DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares version 10 with the version stored in the file when it opens
        // the database, and calls onUpgrade if the stored one is lower.
        super(context, DB_NAME, null, 10);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        Log.e("Path 1", DB_PATH);
    }

    /**
     * Removes the database file through Context, so the next createDataBase finds nothing and
     * copies the asset afresh.
     */
    public static void deleteDatabase(Context context) {
        context.deleteDatabase(DB_NAME);
    }

    void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Makes the framework create an empty file at the target path, which the asset copy
            // then overwrites.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }


    /**
     * Any failure to open the file read-only counts as no database.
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
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    private String getDatabaseFilePath() {
        SQLiteDatabase db = getReadableDatabase();
        String path = db.getPath();
        db.close();
        return path;
    }

    void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Runs when the file's stored version is below 10, and overwrites the installed file with the
     * asset. A copy failure is only printed, not rethrown.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            try {
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The selection is raw SQL with no bound arguments, and a null columns array returns every
     * column. openDataBase must have run first.
     */
    public Cursor query(String table, String[] columns, String selection, String orderBy) {
        return myDataBase.query(table, columns, selection, null, null, null, orderBy);
    }
}
