// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.data;

import android.content.Context;

/** The keyboard grid's size: 4 columns by 2 rows of stickers per page. */
public class DisplayHolder {
    private static DisplayHolder instance = new DisplayHolder();

    public int columns = 4;
    public int rows = 2;
    public int pageSize = 8;

    public static void init(Context context) {
        instance = new DisplayHolder();
    }

    public static DisplayHolder get() {
        return instance;
    }
}
