/*
 * Handles the download button on the emoji preview screen. The click is refused when NetworkGuard
 * reports offline or when the activity's package has no GUID. Otherwise it asks the activity to
 * download the package by its GUID, switches downLoadButton to its in-progress look, and reports
 * event "N" with the package id. Every exit path, including the two early returns, calls the
 * Sensors Data click tracker, so each click is recorded exactly once.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.valnezo.store.StoreManager;
import app.util.NetworkUtils;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.ixdetec.bqmmsdk.resourceutil.ResourceUtil;
import com.ixdetec.bqmmsdk.emoji.ResourceLookup;
import com.ixdetec.bqmmsdk.utils.NetworkGuard;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmojiDetailDownloadClickListener implements View.OnClickListener {
    public final DTStoreEmojiDetailActivity activity;

    public EmojiDetailDownloadClickListener(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (NetworkGuard.isOffline()) {
            {
                // The offline case shows its own message and returns before the GUID or network
                // checks run.
                NetworkGuard.showMessage(this.activity.context, ResourceUtil.Strings.OFFLINE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // A null or empty GUID leaves nothing to download, so the click ends quietly with no
        // message shown.
        if (activity.emojipackage.getGuid() == null || activity.emojipackage.getGuid().equals("")) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // This is a second, separate check through NetworkUtils against the activity context. If
        // it fails, the user sees the no-network message rather than the offline one.
        if (NetworkUtils.isNetworkAvailable(this.activity.context)) {
            activity.DownloadPackage(activity.emojipackage.getGuid());
            // State 1 with progress 0 shows the download as started before any progress arrives.
            // Disabling the button blocks a second request for the same package.
            activity.downLoadButton.setState(1);
            activity.downLoadButton.setProgress(ResourceUtil.Strings.DOWNLOAD, 0.0F);

            activity.downLoadButton.setEnabled(false);
            activity.downLoadButton.setTextColor(ResourceLookup.getColor("bqmm_download_button_text_color_download", -15022369));
            activity.downLoadButton.setStrokeColor(ResourceLookup.getColor("bqmm_download_button_border_color_download", -4408132));
            activity.downLoadButton.setBackgroundColor(ResourceLookup.getColor("bqmm_download_button_background_color_download", -1));

            // The event parameter carries only the package id.
            BQMMEventParam paramNavi = new BQMMEventParam();
            paramNavi.setPackageId(activity.emojipackage.getGuid());

            PageEvent event = PageEvent.downloadPackageOnEmojiPreviewPage;
            StoreManager.reportEvent("N", paramNavi);
        } else {
            NetworkGuard.showMessage(activity.context, ResourceUtil.Strings.NO_NETWORK);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
