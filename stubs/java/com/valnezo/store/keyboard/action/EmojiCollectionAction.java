// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.keyboard.action;

import android.app.Activity;
import android.util.Log;

/** Opens the collection settings. That page is not in this project, so the request is logged. */
public class EmojiCollectionAction implements Runnable {
    public final Activity activity;

    public EmojiCollectionAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("EmojiCollectionAction", "collection settings requested");
    }
}
