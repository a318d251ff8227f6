// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import android.view.View;

/** The back button on the sorting page leaves it without saving. */
public class PackageSortingBackClickListener implements View.OnClickListener {
    public final DTStorePackageSortingActivity activity;

    public PackageSortingBackClickListener(DTStorePackageSortingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
