/*
 * Runs the EmojiRepository migrations needed to bring an older database schema up to version 5.
 */
package com.ixdetec.bqmmsdk.data;

import android.database.sqlite.SQLiteDatabase;

import com.ixdetec.baseframe.db.DatabaseHelper;

public final class DatabaseUpgrader implements DatabaseHelper.UpgradeListener {
    @Override
    public void onUpgrade(SQLiteDatabase db, final int fromVersion, final int toVersion) {
        // The checks add up and run in order: starting from version 2, the V3, V4 and V5 steps all
        // run.
        if (fromVersion < 2) {
            EmojiRepository.upgradeToV2(db);
        }
        if (fromVersion < 3) {
            EmojiRepository.upgradeToV3(db);
        }
        if (fromVersion < 4) {
            EmojiRepository.upgradeToV4(db);
        }
        if (fromVersion < 5) {
            EmojiRepository.upgradeToV5(db);
        }
    }
}
