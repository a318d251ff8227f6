/*
 * Owns the shared SQLite connection to im5comm.db at schema version 1, held in static fields and
 * reached through a singleton. init stores the context and opens the database. Tables registered
 * beforehand get their createTable or upgrade callbacks from onCreate and onUpgrade. The update,
 * delete, replace, query and execSql wrappers first check that the connection is open; otherwise
 * they log a warning and return -1, an EmptyCursor or nothing instead of throwing. close shuts the
 * connection and drops the singleton so a later init can reopen it.
 */
package com.zentezo.im5.sdk.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.storage.DbTable;
import com.zentezo.im5.sdk.storage.EmptyCursor;

import java.util.ArrayList;
import java.util.List;

public class CommonDbHelper extends SQLiteOpenHelper {
    /**
     * close does not empty this list. A table registered twice gets each callback twice.
     */
    public static List<DbTable> storages = new ArrayList<>();
    public volatile static CommonDbHelper instance;
    public static SQLiteDatabase database;
    public static Context appContext;

    public static final byte[] key;

    static {
        key = "YOUR_DB_KEY".getBytes();
    }

    /**
     * The helper is built with appContext, so init, which sets it, has to run before the first
     * call.
     */
    public static CommonDbHelper getInstance() {
        if (instance == null) {
            synchronized (CommonDbHelper.class) {
                if (instance == null) {
                    instance = new CommonDbHelper(appContext, null);
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        appContext = context;
        // The database is reopened only when it is missing or closed, so repeated init calls keep
        // the current connection.
        if (database == null || !database.isOpen()) {
            getInstance().open();
        }
    }

    /**
     * 注册数据表，数据库创建和升级时会回调这些表
     */
    public static void register(List<DbTable> tables) {
        // Registration has to happen before the database file is first created. onCreate runs only
        // on that first open, and tables added later get no createTable call from it.
        storages.addAll(tables);
    }

    public CommonDbHelper(Context context, DatabaseErrorHandler errorHandler) {
        super(context, "im5comm.db", null, 1, errorHandler);
    }

    private void open() {
        // getWritableDatabase is what triggers onCreate or onUpgrade when the file is new or its
        // stored version is older.
        database = instance.getWritableDatabase();
        Logs.i("im5.CommonDBHelper", "db :" + database.getPath() + " is open----------");
    }

    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        if (database == null || !database.isOpen()) {
            Logs.w("im5.CommonDBHelper", "dataBase already-closed, can not do update");
            return -1;
        }
        return database.update(table, values, selection, selectionArgs);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        if (database == null || !database.isOpen()) {
            Logs.w("im5.CommonDBHelper", "dataBase already-closed, can not do delete");
            return -1;
        }
        return database.delete(table, selection, selectionArgs);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        if (database == null || !database.isOpen()) {
            Logs.w("im5.CommonDBHelper", "dataBase already-closed, can not do replace");
            return -1;
        }
        return database.replace(table, nullColumnHack, values);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        if (database == null || !database.isOpen()) {
            Logs.w("im5.CommonDBHelper", "dataBase already-closed, can not do query");
            // An EmptyCursor instead of null lets callers loop over and close the result without a
            // null check.
            return new EmptyCursor();
        }
        return database.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public void execSql(String sql) {
        if (database == null || !database.isOpen()) {
            Logs.w("im5.CommonDBHelper", "dataBase already-closed, can not do execSQL");
            return;
        }
        database.execSQL(sql);

    }

    /**
     * super.close closes the helper's own connection, and the static field is closed as well if
     * still open. Clearing instance makes getInstance build a new helper, while database keeps the
     * closed connection until init reopens it.
     */
    public synchronized void close() {
        super.close();
        if (database != null && database.isOpen()) {
            database.close();
        }
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DbTable dbTable : storages) {
            dbTable.createTable(db);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the version given to the constructor, fixed at 1 here, is higher than the
        // one stored in the file.
        for (DbTable dbTable : storages) {
            dbTable.upgrade(db, oldVersion, newVersion);
        }
    }
}
