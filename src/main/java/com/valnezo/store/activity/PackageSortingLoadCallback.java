// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.packagelist.SortListAdapter;
import com.valnezo.base.util.UiThread;
import com.valnezo.store.data.UserStore;
import com.valnezo.store.emoji.StorePackage;

import java.util.List;

/**
 * Shows the user's packages on the sorting page, posted to the main thread: the page asks for
 * them in initData, before initWidget has set up its list.
 */
public class PackageSortingLoadCallback implements UserStore.PackagesCallback {
    public final DTStorePackageSortingActivity activity;

    public PackageSortingLoadCallback(DTStorePackageSortingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPackages(List<StorePackage> packages) {
        UiThread.mainHandler.post(() -> {
            SortListAdapter adapter = DTStorePackageSortingActivity.getAdapter(activity);
            if (adapter == null) {
                adapter = DTStorePackageSortingActivity.setAdapter(activity, new SortListAdapter(packages, activity));
                DTStorePackageSortingActivity.getDataSource(activity).setAdapter(adapter);
            } else {
                adapter.setItems(packages);
            }
        });
    }
}
