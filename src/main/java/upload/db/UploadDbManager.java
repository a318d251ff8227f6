/*
 * Opens the SQLite database lzlogan.db through an inner SQLiteOpenHelper, whose onCreate makes the
 * logan_up table on first open. The constructor builds the helper and getDatabase returns its
 * writable database, creating the file and table when they don't yet exist.
 */
package upload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDbManager {

    public class UploadDbHelper extends SQLiteOpenHelper {
        public UploadDbHelper(Context context) {
            super(context, "lzlogan.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("CREATE TABLE IF NOT EXISTS ");
            stringBuffer.append("logan_up");
            stringBuffer.append("(");
            stringBuffer.append("_id");
            stringBuffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            stringBuffer.append("name");
            stringBuffer.append(" TEXT NOT NULL UNIQUE,");
            stringBuffer.append("path");
            stringBuffer.append(" TEXT NOT NULL UNIQUE,");
            stringBuffer.append("retry");
            stringBuffer.append(" INTEGER DEFAULT 0,");
            stringBuffer.append("status");
            stringBuffer.append(" INTEGER DEFAULT 0 ");
            stringBuffer.append(");");
            db.execSQL(stringBuffer.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static UploadDbManager instance;
    public UploadDbHelper helper = null;

    public UploadDbManager(Context context) {
        this.helper = new UploadDbHelper(context);
    }

    public SQLiteDatabase getDatabase() {
        // getWritableDatabase opens the file on first use and throws SQLiteException if it can't
        // be opened for writing.
        return this.helper.getWritableDatabase();
    }
}
