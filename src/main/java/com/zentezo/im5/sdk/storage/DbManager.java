package com.zentezo.im5.sdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentezo.im5.mlog.Logs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The database of the account that is logged in, at a path per app key and account. Tables are
 * registered by class before open; DataManager hands out their instances.
 */
public final class DbManager {

    private static final String TAG = "im5.DbManager";
    private static final int VERSION = 5;

    private static final List<Class<? extends DbTable>> tableClasses = new ArrayList<>();
    private static Helper helper;
    private static SQLiteDatabase database;

    private DbManager() {
    }

    public static synchronized void registerTable(Class<? extends DbTable> table) {
        if (!tableClasses.contains(table)) {
            tableClasses.add(table);
        }
    }

    public static synchronized boolean isOpen() {
        return database != null && database.isOpen();
    }

    /**
     * Opens (creating when missing) the database file at path under the app's database folder.
     */
    public static synchronized void open(Context context, String path) {
        // getDatabasePath takes no sub folders, so the path is put under the databases folder here.
        File file = new File(context.getDatabasePath("im5").getParentFile(), path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Logs.w(TAG, "open(): cannot create " + dir);
        }
        helper = new Helper(context, file.getPath());
        database = helper.getWritableDatabase();
        Logs.i(TAG, "open() " + database.getPath());
    }

    /** The open database, or null when none is open. */
    public static synchronized SQLiteDatabase getDatabase() {
        return database;
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Class<? extends DbTable> table : tableClasses) {
                DataManager.get(table).createTable(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (Class<? extends DbTable> table : tableClasses) {
                DataManager.get(table).upgrade(db, oldVersion, newVersion);
            }
        }
    }
}
