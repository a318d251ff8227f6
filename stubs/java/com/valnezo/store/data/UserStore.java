// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.data;

import android.content.Context;

/** The signed-in store user's data; nothing in the app reads more than its existence. */
public class UserStore {
    public final Context context;

    public UserStore(Context context) {
        this.context = context;
    }
}
