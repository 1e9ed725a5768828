/*
 * Copies a prebuilt SQLite file shipped in assets into the app's databases folder and reads recipe
 * rows from its paratha_tbl table. The constructor sets the shared DATABASE_PATH that
 * CheckDatabase and CopyDatabase build paths from, so an instance must exist before either is
 * called. CreateDatabase copies the asset only if no openable database is present, and onUpgrade
 * deletes and recopies the file when the version rises. The two query methods turn each row into a
 * map keyed by the Constants column names.
 */
package com.dornetia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornetia.utils.Constants;
import com.dornetia.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The same name is used for the asset file and for the database file on the device.
     */
    public static final String DATABASE_NAME = "paratharecipe_v1";
    private final Context context;
    /**
     * Static, so every instance shares it; it stays null until the first constructor call.
     */
    private static String DATABASE_PATH = null;
    /**
     * Raising this makes onUpgrade replace the device file with the asset copy.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // For example, if getFilesDir() is "/data/data/pkg/files", its parent gives
        // "/data/data/pkg/databases/".
        DATABASE_PATH = context.getFilesDir().getParent() + "/databases/";
    }

    /**
     * Left empty because the tables come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any exception from the recopy is ignored.
        if (oldVersion < newVersion) {
            File fi = new File(context.getFilesDir().getParent() + "/databases/" + DATABASE_NAME);
            if (fi.exists()) {
                fi.delete();
            }
            try {
                CopyDatabase();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Copies the asset only when no openable database exists at the path. getReadableDatabase()
     * runs first so the databases folder and file exist, and its connection is closed before the
     * copy overwrites them.
     */
    public void CreateDatabase() throws IOException {
        boolean DBExist = CheckDatabase();
        if (!DBExist) {
            this.getReadableDatabase();
            this.close();
            try {
                // Copy errors are only printed, so callers of CreateDatabase get no exception from
                // this step.
                CopyDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only if the file at the path opens read-write. Any failure to open returns
     * false. The connection is closed straight away, since it is only a test.
     */
    public boolean CheckDatabase() {
        SQLiteDatabase checkData = null;
        try {
            String path = DATABASE_PATH + DATABASE_NAME;
            checkData = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
        }
        if (checkData != null) {
            checkData.close();
        }
        return checkData != null;
    }

    /**
     * Overwrites the target file from the asset in 1048-byte chunks. The loop ends when read
     * returns -1 at end of stream. The databases directory must already exist, which
     * CreateDatabase ensures by opening the database first.
     */
    public void CopyDatabase() throws IOException {
        String CopyFileName = DATABASE_PATH + DATABASE_NAME;
        InputStream fin = context.getAssets().open(DATABASE_NAME);
        OutputStream fout = new FileOutputStream(CopyFileName);
        int length;
        byte[] Buffer = new byte[1048];
        while ((length = fin.read(Buffer)) > 0) {
            fout.write(Buffer, 0, length);
        }
        fout.flush();
        fout.close();
        fin.close();
    }

    /**
     * Returns every row of paratha_tbl. Name, items and method pass through Utils.getStr, while
     * the id and image name are stored as read. An empty table gives an empty list. The cursor and
     * database are closed on both paths.
     */
    public ArrayList<HashMap<String, String>> getNastaCateList() {
        ArrayList<HashMap<String, String>> CatList = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM paratha_tbl";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                HashMap<String, String> hashMapRow = new HashMap<String, String>();
                hashMapRow.put(Constants.rcp_id, String.valueOf(c.getString(c.getColumnIndex(Constants.rcp_id))));
                hashMapRow.put(Constants.rcp_name, Utils.getStr(c.getString(c.getColumnIndex(Constants.rcp_name))));
                hashMapRow.put(Constants.rcp_items, Utils.getStr(c.getString(c.getColumnIndex(Constants.rcp_items))));
                hashMapRow.put(Constants.rcp_method, Utils.getStr(c.getString(c.getColumnIndex(Constants.rcp_method))));
                hashMapRow.put(Constants.image, c.getString(c.getColumnIndex(Constants.image)));
                CatList.add(hashMapRow);
            } while (c.moveToNext());
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
        }
        return CatList;
    }

    public ArrayList<HashMap<String, String>> getNastaCateFavouriteList(String favouriteId) {
        ArrayList<HashMap<String, String>> CatList = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase db = this.getReadableDatabase();
        // favouriteId is pasted straight into the IN clause, so it must be a comma-separated id
        // list. For example, "3,7" gives "... in (3,7)".
        String selectQuery = "SELECT * FROM paratha_tbl where " + Constants.rcp_id + " in (" + favouriteId + ")";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                HashMap<String, String> hashMapRow = new HashMap<String, String>();
                hashMapRow.put(Constants.rcp_id, String.valueOf(c.getString(c.getColumnIndex(Constants.rcp_id))));
                hashMapRow.put(Constants.rcp_name, Utils.getStr(c.getString(c.getColumnIndex(Constants.rcp_name))));
                hashMapRow.put(Constants.rcp_items, Utils.getStr(c.getString(c.getColumnIndex(Constants.rcp_items))));
                hashMapRow.put(Constants.rcp_method, Utils.getStr(c.getString(c.getColumnIndex(Constants.rcp_method))));
                hashMapRow.put(Constants.image, c.getString(c.getColumnIndex(Constants.image)));
                CatList.add(hashMapRow);
            } while (c.moveToNext());
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
        }
        return CatList;
    }
}
