/*
 * Handles the back button on the author homepage. It performs the activity's normal back
 * navigation, sends a load request with a fixed one-letter code to the store manager, and finally
 * records the click with the analytics auto-track helper.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BackClickListener implements View.OnClickListener {

    public final DTStoreAuthorHomepageActivity activity;

    public BackClickListener(DTStoreAuthorHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.onBackPressed();
        PageEvent clickBackOnPackageDetailPage = PageEvent.clickBackOnPackageDetailPage;
        StoreManager.requestEmojiLoad("E");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
