// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.model;

import com.valnezo.store.emoji.StorePackage;

/** What one tab of the keyboard's tab strip shows: a fixed tab or a downloaded package. */
public class TabItem {
    public final boolean recommend;
    public final boolean defaults;
    public final boolean collection;
    public final StorePackage storePackage;

    public TabItem(boolean recommend, boolean defaults, boolean collection) {
        this.recommend = recommend;
        this.defaults = defaults;
        this.collection = collection;
        this.storePackage = null;
    }

    public TabItem(StorePackage storePackage) {
        this.recommend = false;
        this.defaults = false;
        this.collection = false;
        this.storePackage = storePackage;
    }
}
