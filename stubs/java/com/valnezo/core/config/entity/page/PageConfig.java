// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.config.entity.page;

import android.content.Context;

import com.valnezo.core.render.item.PageItem;
import com.valnezo.core.render.item.StoreCard;

import java.util.ArrayList;

/** A page's remote configuration: banners, list items and the store card. */
public class PageConfig {
    public BannerEntry[] banners;
    public final ArrayList<PageItem> items = new ArrayList<>();
    public StoreCard storeCard;

    public ArrayList<PageItem> getItems(Context context) {
        return items;
    }

    public StoreCard getStoreCard(Context context) {
        return storeCard;
    }
}
