/*
 * Handles clicks on the back control of the emoji preview screen. It calls the activity's own back
 * handling first, then reports event "M" through StoreManager, and finally records the click with
 * the Sensors Data auto-tracker.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmojiDetailBackClickListener implements View.OnClickListener {
    public final DTStoreEmojiDetailActivity activity;

    public EmojiDetailBackClickListener(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.onBackPressed();

        PageEvent event = PageEvent.clickBackOnEmojiPreviewPage;
        StoreManager.reportEvent("M");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
