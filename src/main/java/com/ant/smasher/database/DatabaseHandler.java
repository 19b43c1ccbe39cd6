/*
 * Keeps smasher records in one SQLite table, level_one, whose columns are a name, a crash flag, a
 * crash name, a level and a reject flag. insertValue adds rows with both flags at 0, each update
 * method sets one flag on a row by id, and the readers return rows by id or by level, or the total
 * row count. resetTable drops and recreates the table and resets the stored index to 0. The write
 * methods and getSmasherCount close the database after use, while the cursor-based readers close
 * only their cursor.
 */
package com.ant.smasher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ant.smasher.gson.SmasherInfo;
import com.ant.smasher.utils.PreferenceManager;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "ant_smasher";

    // Table names
    private static final String TABLE_LEVEL_1 = "level_one";
    private static final String TABLE_LEVEL_2 = "level_two";
    private static final String TABLE_LEVEL_3 = "level_three";
    private static final String TABLE_LEVEL_4 = "level_four";
    private static final String TABLE_LEVEL_5 = "level_five";

    // Column names
    private static final String KEY_ID = "id";
    private static final String SMASHER_NAME = "smasher_name";
    private static final String IS_CRASH = "is_crash";
    private static final String CRASH_SMASHER_NAME = "crash_smasher_name";
    private static final String LEVEL = "level";
    private static final String IS_REJECT = "is_reject";

    /**
     * The database file is opened lazily; the first getWritableDatabase or getReadableDatabase
     * call creates it and runs onCreate.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indexes 0 to 5 that the readers use in getInt and getString,
        // so reordering columns breaks them. An INTEGER PRIMARY KEY id is assigned by SQLite when
        // none is supplied.
        String CREATE_LEVEL_TABLE = "CREATE TABLE " + TABLE_LEVEL_1 + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + SMASHER_NAME + " TEXT,"
                + IS_CRASH + " INTEGER," + CRASH_SMASHER_NAME + " TEXT,"
                + LEVEL + " INTEGER," + IS_REJECT + " INTEGER" + ")";
        db.execSQL(CREATE_LEVEL_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVEL_1);

        // Create tables again
        onCreate(db);
    }

    // Adding new smasher
    public void insertValue(SmasherInfo info) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // No id is put, so SQLite assigns the next one; both flags always start at 0.
        values.put(SMASHER_NAME, info.smasherName);
        values.put(CRASH_SMASHER_NAME, info.crashSmasherName);
        values.put(LEVEL, info.level);
        values.put(IS_CRASH, 0);
        values.put(IS_REJECT, 0);

        // Inserting Row
        db.insert(TABLE_LEVEL_1, null, values);
        db.close(); // Closing database connection
    }

    // Updating crash flag of a single row
    public long updateValue(int isCrash, int id) {
        // Returns the number of rows changed: 1 for an existing id and 0 if there is none, since
        // id is unique.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(IS_CRASH, isCrash);

        // updating row
        long resultId = db.update(TABLE_LEVEL_1, values, KEY_ID + "=" + id, null);
        db.close();
        return resultId;
    }

    /**
     * Same as updateValue, but it sets is_reject and leaves is_crash alone.
     */
    public long updateRejectValue(int isReject, int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(IS_REJECT, isReject);

        // updating row
        int resultId = db.update(TABLE_LEVEL_1, values, KEY_ID + "=" + id, null);
        db.close();
        return resultId;
    }

    public long getSmasherCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts every row in level_one, whatever its level.
        long count = DatabaseUtils.queryNumEntries(db, TABLE_LEVEL_1);
        db.close();
        return count;
    }

    /**
     * With no matching id, the object comes back with its default field values. The loop runs at
     * most once because id is unique.
     */
    public SmasherInfo getInstallAndClick(int id) {
        SmasherInfo smasherInfo = new SmasherInfo();

        String selectQuery = "SELECT  * FROM " + TABLE_LEVEL_1 + " WHERE "
                + KEY_ID + "=" + id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                smasherInfo.id = cursor.getInt(0);
                smasherInfo.smasherName = cursor.getString(1);
                smasherInfo.isCrash = cursor.getInt(2) != 0;
                smasherInfo.crashSmasherName = cursor.getString(3);
                smasherInfo.level = cursor.getInt(4);
                smasherInfo.isReject = cursor.getInt(5) != 0;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return smasherInfo;
    }

    // Getting all smashers of a level
    public ArrayList<SmasherInfo> getSmasher(int level) {
        ArrayList<SmasherInfo> smashers = new ArrayList<>();
        // Returns an empty list when no row has this level.
        String selectQuery = "SELECT  * FROM " + TABLE_LEVEL_1 + " WHERE "
                + LEVEL + "=" + level;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                SmasherInfo smasher = new SmasherInfo();
                smasher.id = cursor.getInt(0);
                smasher.smasherName = cursor.getString(1);
                smasher.isCrash = cursor.getInt(2) != 0;
                smasher.crashSmasherName = cursor.getString(3);
                smasher.level = cursor.getInt(4);
                smasher.isReject = cursor.getInt(5) != 0;
                // Adding smasher to list
                smashers.add(smasher);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return smasher list
        return smashers;
    }

    // Whether the row is marked as crashed or rejected
    public boolean isCrash(int id) {
        boolean isCrash = false;
        String selectQuery = "SELECT  * FROM " + TABLE_LEVEL_1 + " WHERE "
                + KEY_ID + "=" + id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                isCrash = cursor.getInt(2) != 0;
                // True if either flag is nonzero; for example, is_crash 0 and is_reject 1 give
                // true. Only the first row is read, and a missing id gives false.
                isCrash = (cursor.getInt(5) != 0) || isCrash;
                break;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return isCrash;
    }

    public void resetTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        PreferenceManager.setIndex(0);
        // The rebuilt table starts empty, so new inserts get ids counting again from 1.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVEL_1);
        // Create tables again
        onCreate(db);
        db.close();
    }

}
