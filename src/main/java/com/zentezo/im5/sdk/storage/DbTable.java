package com.zentezo.im5.sdk.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of an SDK database: created and upgraded with the database it is registered in, and
 * released when that database closes.
 */
public abstract class DbTable {

    public abstract void createTable(SQLiteDatabase db);

    public abstract void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public abstract void release();
}
