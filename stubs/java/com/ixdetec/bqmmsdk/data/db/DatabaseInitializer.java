// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.data.db;

import android.content.Context;

/** Seeds the emoji database with built-in packages; this build ships none, so nothing is added. */
public class DatabaseInitializer {
    public static void init(Context context) {
    }
}
