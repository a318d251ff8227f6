package app.log.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import upload.db.UploadDbManager;

/**
 * Upload state of log files, one row of logan_up (lzlogan.db) per file. Uploader marks a file 2
 * while it is in the upload queue.
 */
public class LogFileDb {

    public static LogFileDb instance;

    public final UploadDbManager manager;

    public LogFileDb(UploadDbManager manager) {
        this.manager = manager;
    }

    public static synchronized LogFileDb getInstance(Context context) {
        if (instance == null) {
            if (UploadDbManager.instance == null) {
                UploadDbManager.instance = new UploadDbManager(context.getApplicationContext());
            }
            instance = new LogFileDb(UploadDbManager.instance);
        }
        return instance;
    }

    /**
     * The file's status, 0 when it has no row.
     */
    public synchronized int getState(String name, String path) {
        Cursor cursor = manager.getDatabase().query("logan_up", new String[]{"status"},
                "name = ? AND path = ?", new String[]{name, path}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Sets the file's status, adding its row first when it has none.
     */
    public synchronized void updateState(String name, String path, int state) {
        SQLiteDatabase database = manager.getDatabase();
        ContentValues values = new ContentValues();
        values.put("status", state);
        int updated = database.update("logan_up", values, "name = ? AND path = ?",
                new String[]{name, path});
        if (updated == 0) {
            values.put("name", name);
            values.put("path", path);
            database.insertWithOnConflict("logan_up", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Files left in the upload queue (2) when the process ended go back to not uploaded (0).
     */
    public synchronized void refresh() {
        ContentValues values = new ContentValues();
        values.put("status", 0);
        manager.getDatabase().update("logan_up", values, "status = ?", new String[]{"2"});
    }

    /**
     * Paths of the files not uploaded yet (0) that still exist.
     */
    public synchronized String[] getCachedFiles() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = manager.getDatabase().query("logan_up", new String[]{"path"}, "status = ?",
                new String[]{"0"}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).exists()) {
                    paths.add(cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
        return paths.toArray(new String[0]);
    }

    /**
     * Adds a row, not uploaded, for each path that has none.
     */
    public synchronized void addFiles(String[] paths) {
        SQLiteDatabase database = manager.getDatabase();
        for (String path : paths) {
            ContentValues values = new ContentValues();
            values.put("name", new File(path).getName());
            values.put("path", path);
            database.insertWithOnConflict("logan_up", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /**
     * The paths whose files are neither uploaded nor queued. With wifiOnly, none unless the
     * device is on Wi-Fi.
     */
    public synchronized String[] filterUploadFiles(String[] paths, boolean wifiOnly) {
        if (wifiOnly && !onWifi()) {
            return new String[0];
        }
        List<String> result = new ArrayList<>();
        for (String path : paths) {
            if (getState(new File(path).getName(), path) == 0) {
                result.add(path);
            }
        }
        return result.toArray(new String[0]);
    }

    private boolean onWifi() {
        Context context = Logger.AppConfig.context;
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
