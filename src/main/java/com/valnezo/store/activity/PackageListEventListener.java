/*
 * Shop page listener that turns package downloads and package item clicks into analytics events.
 * Both methods put the same four fields (packageId, categoryId, index and promotion) into a new
 * EventParams and report it through StoreManager. Downloads are reported as event "w" and item
 * clicks as "x"; neither method touches the activity.
 */
package com.valnezo.store.activity;

import com.valnezo.analytics.event.EventParams;
import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.ixdetec.bqmmsdk.ui.store.ShopEventListener;

public class PackageListEventListener implements ShopEventListener {
    public final DTStorePackageListActivity activity;
    public PackageListEventListener(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadPackage(String packageId, String categoryId, int index, int promotion) {
        // Each call builds a fresh EventParams, so no values carry over from one report to the
        // next.
        EventParams params = new EventParams();
        params.put("packageId", packageId);
        params.put("categoryId", categoryId);
        params.put("index", index);
        params.put("promotion", promotion);

        PageEvent event = PageEvent.downloadPackageOnShopPage;
        StoreManager.reportEvent("w", params);
    }

    @Override
    public void onPackageItemClick(String packageId, String categoryId, int index, int promotion) {
        EventParams params = new EventParams();
        params.put("packageId", packageId);
        params.put("categoryId", categoryId);
        params.put("index", index);
        params.put("promotion", promotion);

        PageEvent event = PageEvent.clickPackageItemOnShopPage;
        StoreManager.reportEvent("x", params);
    }
}
