// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

/** The sort button on the package settings page opens the sorting page. */
public class PackageSettingSortClickListener implements View.OnClickListener {
    public final DTStorePackageSettingActivity activity;

    public PackageSettingSortClickListener(DTStorePackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DTStorePackageSortingActivity.class));
    }
}
