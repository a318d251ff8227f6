package com.zentezo.im5.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.mlog.Logs;

/**
 * Sync state per user: the server's cookie, the seq the next pull starts from (rangeStart), the
 * watershed below which nothing is pulled, and the ranges the server said to ignore.
 */
public class CookieStore extends DbTable {

    private static final String TAG = "IM5.CookieStore";
    private static final String TABLE = "cookie";

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ( uid TEXT PRIMARY KEY, cookie TEXT DEFAULT '', "
                + "rangeStart INTEGER DEFAULT 0, watershed INTEGER DEFAULT 0, ignoreRanges TEXT DEFAULT '', "
                + "ignoreTime INTEGER DEFAULT 0 );");
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }

    @Override
    public void release() {
    }

    private Cursor read(String uid, String column) {
        return DatabaseManager.getInstance().query(TABLE, new String[]{column}, "uid = ?", new String[]{uid}, null);
    }

    public String getCookie(String uid) {
        Cursor c = read(uid, "cookie");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public long getRangeStart(String uid) {
        Cursor c = read(uid, "rangeStart");
        try {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        } finally {
            c.close();
        }
    }

    public long getWatershed(String uid) {
        Cursor c = read(uid, "watershed");
        try {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        } finally {
            c.close();
        }
    }

    private void save(String uid, ContentValues values) {
        int rows = DatabaseManager.getInstance().update(TABLE, values, "uid = ?", new String[]{uid});
        if (rows <= 0) {
            values.put("uid", uid);
            DatabaseManager.getInstance().insert(TABLE, null, values);
        }
        Logs.d(TAG, "save() uid=" + uid + " values=" + values);
    }

    public void updateRangeStart(String uid, long rangeStart, String cookie) {
        ContentValues values = new ContentValues();
        values.put("rangeStart", rangeStart);
        values.put("cookie", cookie);
        save(uid, values);
    }

    public void updateWithWatershed(String uid, long watershed, long rangeStart, String cookie) {
        ContentValues values = new ContentValues();
        values.put("watershed", watershed);
        values.put("rangeStart", rangeStart);
        values.put("cookie", cookie);
        save(uid, values);
    }

    public void updateWithIgnoreInfo(String uid, long watershed, long rangeStart, String cookie,
                                     String ignoreRanges, long ignoreTime) {
        ContentValues values = new ContentValues();
        values.put("watershed", watershed);
        values.put("rangeStart", rangeStart);
        values.put("cookie", cookie);
        values.put("ignoreRanges", ignoreRanges);
        values.put("ignoreTime", ignoreTime);
        save(uid, values);
    }
}
