/*
 * Click handler for the package detail screen's failure layout. It hides that layout, calls the
 * activity's resetPage, and then records the click with the Sensors Data tracker.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PackageDetailCloseClickListener implements View.OnClickListener {
    public final DTStorePackageDetailActivity activity;

    public PackageDetailCloseClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.failedLayout.setVisibility(View.GONE);
        activity.resetPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
