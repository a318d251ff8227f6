/*
 * Handles the download button on the package detail screen. When NetworkGuard reports offline, it
 * shows the offline message. When NetworkUtils reports a network, it attaches the activity's
 * emojis to its package, starts the download through the DownloadManager singleton, puts
 * downLoadButton into its disabled in-progress look, and reports event "C" with the package id.
 * Otherwise it shows the no-network message.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.valnezo.store.StoreManager;
import app.util.NetworkUtils;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.resourceutil.ResourceUtil;
import com.ixdetec.bqmmsdk.emoji.ResourceLookup;
import com.ixdetec.bqmmsdk.utils.NetworkGuard;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PackageDetailDownloadClickListener implements View.OnClickListener {
    public final DTStorePackageDetailActivity activity;

    public PackageDetailDownloadClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (NetworkGuard.isOffline()) {
            {
                NetworkGuard.showMessage(this.activity.context, ResourceUtil.Strings.OFFLINE);
            }
        } else if (NetworkUtils.isNetworkAvailable(this.activity)) {
            // An empty emoji list ends the click with no message and no download. This early
            // return must track the click itself, because it skips the tracking call at the end.
            if (activity.emojis.size() <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The list is attached to the package right before the download, because the package
            // object is what DownloadManager receives.
            activity.emojiPackage.setEmojis(activity.emojis);


            DownloadManager.getInstance().download(activity.emojiPackage);

            activity.downLoadButton.setState(1);
            activity.downLoadButton.setProgress(ResourceUtil.Strings.DOWNLOAD, 0.0F);
            // Disabling the button prevents a second download request while this one runs.
            activity.downLoadButton.setEnabled(false);
            activity.downLoadButton.setTextColor(ResourceLookup.getColor("bqmm_download_button_text_color_download", -15022369));
            activity.downLoadButton.setStrokeColor(ResourceLookup.getColor("bqmm_download_button_border_color_download", -4408132));
            activity.downLoadButton.setBackgroundColor(ResourceLookup.getColor("bqmm_download_button_background_color_download", -1));

            BQMMEventParam paramNavi = new BQMMEventParam();
            paramNavi.setPackageId(activity.emojiPackage.getGuid());

            PageEvent event = PageEvent.downloadPackageOnPackageDetailPage;
            StoreManager.reportEvent("C",paramNavi);
        } else {
            NetworkGuard.showMessage(this.activity, ResourceUtil.Strings.NO_NETWORK);
        }
        // The offline, available, and no-network branches all reach this line, so each of them
        // records the click once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
