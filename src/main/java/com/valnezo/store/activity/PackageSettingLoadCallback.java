// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.packagelist.PackageListAdapter;
import com.valnezo.base.util.UiThread;
import com.valnezo.store.data.UserStore;
import com.valnezo.store.emoji.StorePackage;

import java.util.List;

/** Shows the user's packages on the settings page, on the main thread. */
public class PackageSettingLoadCallback implements UserStore.PackagesCallback {
    public final DTStorePackageSettingActivity activity;

    public PackageSettingLoadCallback(DTStorePackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPackages(List<StorePackage> packages) {
        UiThread.runOnMain(() -> {
            DTStorePackageSettingActivity.setPackages(activity, packages);
            if (DTStorePackageSettingActivity.getLoader(activity) == null) {
                DTStorePackageSettingActivity.setLoader(activity, new PackageListAdapter(packages, activity));
                DTStorePackageSettingActivity.getPackageListView(activity).setAdapter(DTStorePackageSettingActivity.getLoader(activity));
            } else {
                DTStorePackageSettingActivity.getLoader(activity).setPackages(packages);
            }
        });
    }
}
