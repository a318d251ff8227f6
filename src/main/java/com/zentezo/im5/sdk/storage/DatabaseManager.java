package com.zentezo.im5.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.storage.db.CommonDbHelper;

/**
 * Reads and writes the account database that DbManager opened. While none is open, writes do
 * nothing and return -1 and queries return an EmptyCursor, as CommonDbHelper does for the common
 * database.
 */
public final class DatabaseManager {

    private static final String TAG = "im5.DatabaseManager";
    private static final DatabaseManager instance = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public static CommonDbHelper getCommonDbHelper() {
        return CommonDbHelper.getInstance();
    }

    private SQLiteDatabase db(String op) {
        SQLiteDatabase database = DbManager.getDatabase();
        if (database == null || !database.isOpen()) {
            Logs.w(TAG, "dataBase not open, can not do " + op);
            return null;
        }
        return database;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        SQLiteDatabase database = db("rawQuery");
        return database == null ? new EmptyCursor() : database.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        SQLiteDatabase database = db("query");
        return database == null ? new EmptyCursor()
                : database.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection,
                                String[] selectionArgs, String groupBy, String having, String orderBy) {
        SQLiteDatabase database = db("query");
        return database == null ? new EmptyCursor()
                : database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase database = db("insert");
        return database == null ? -1 : database.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase database = db("replace");
        return database == null ? -1 : database.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = db("update");
        return database == null ? -1 : database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = db("delete");
        return database == null ? -1 : database.delete(table, whereClause, whereArgs);
    }

    public void execSql(String sql) {
        SQLiteDatabase database = db("execSQL");
        if (database != null) {
            database.execSQL(sql);
        }
    }

    public void execSql(String sql, Object[] bindArgs) {
        SQLiteDatabase database = db("execSQL");
        if (database != null) {
            database.execSQL(sql, bindArgs);
        }
    }

    public void beginTransaction() {
        SQLiteDatabase database = db("beginTransaction");
        if (database != null) {
            database.beginTransaction();
        }
    }

    public void setTransactionSuccessful() {
        SQLiteDatabase database = db("setTransactionSuccessful");
        if (database != null) {
            database.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        SQLiteDatabase database = db("endTransaction");
        if (database != null && database.inTransaction()) {
            database.endTransaction();
        }
    }
}
