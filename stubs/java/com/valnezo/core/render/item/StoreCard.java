// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.render.item;

import android.app.Activity;
import android.content.Context;

/** A promotion card the page config opens on the shop page. */
public class StoreCard {
    public Object shopConfig;
    public String source;

    public boolean canShow(Context context) {
        return false;
    }

    public void open(Activity activity) {
    }
}
