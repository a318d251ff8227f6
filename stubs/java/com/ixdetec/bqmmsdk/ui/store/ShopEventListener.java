// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.ui.store;

public interface ShopEventListener {
    void onDownloadPackage(String packageId, String categoryId, int index, int promotion);

    void onPackageItemClick(String packageId, String categoryId, int index, int promotion);
}
