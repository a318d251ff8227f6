/*
 * Click handler that opens the service declaration screen through the package detail activity's
 * launch method. The activity is passed both as the caller and as the context for the intent, and
 * the click is then recorded with the Sensors Data tracker.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PackageDetailServiceClickListener implements View.OnClickListener {
    public final DTStorePackageDetailActivity activity;

    public PackageDetailServiceClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Intent intent = new Intent(activity, DTStoreServiceDeclarationActivity.class);
        activity.launch(activity, intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
