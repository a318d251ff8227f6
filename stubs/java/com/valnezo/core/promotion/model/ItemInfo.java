// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.promotion.model;

import android.content.Context;

/** A promotion or ad placement; id is its placement id. */
public class ItemInfo {
    public String id;

    public ItemInfo(String id) {
        this.id = id;
    }

    /** Nothing to prepare: the ad service is not rebuilt. */
    public void prepare(Context context) {
    }
}
