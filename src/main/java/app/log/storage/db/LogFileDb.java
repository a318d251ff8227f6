package app.log.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
}
