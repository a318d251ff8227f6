package com.ixdetec.bqmmsdk.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdetec.baseframe.db.table.TableNames;

/**
 * Adds columns to a bean's table during an upgrade. A table that does not exist yet is left
 * alone (it is made with all columns on first use), and a column already there is skipped.
 */
public class MigrationUtil {

    public static void addColumns(SQLiteDatabase db, Class<?> cls, String[] columns) {
        for (String column : columns) {
            addColumn(db, cls, column);
        }
    }

    public static void addColumn(SQLiteDatabase db, Class<?> cls, String column) {
        String table = TableNames.tableName(cls);
        boolean tableExists = false;
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                tableExists = true;
                if (column.equals(c.getString(c.getColumnIndexOrThrow("name")))) {
                    return;
                }
            }
        }
        if (tableExists) {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
        }
    }
}
