/*
 * Download observer that mirrors a download task's state on the package detail screen's
 * downLoadButton. Updates for other packages are ignored by comparing GUIDs. A DOWNLOADING update
 * keeps the button disabled in state 1 and shows the rounded percentage in the progress colors.
 * DONE switches the button to a disabled downloaded look and marks the package downstate "1". FAIL
 * returns it to an enabled download look, and any other state leaves the button unchanged.
 */
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.download.task.DownloadObserver;
import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.resourceutil.ResourceUtil;
import com.ixdetec.bqmmsdk.emoji.ResourceLookup;

public class PackageDetailDownloadObserver implements DownloadObserver {
    public final DTStorePackageDetailActivity activity;

    public PackageDetailDownloadObserver(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyUpdate(DownloadTask downloadTask) {
        // Only tasks whose package GUID matches this screen's package get past this check, so
        // another package's progress never moves this button.
        if (downloadTask.getPackage().getGuid().equals(activity.emojiPackage.getGuid())) {
            if (downloadTask.state.equals(DownloadTask.State.DOWNLOADING)) {
                // The disabled state and state 1 are re-applied on every progress update, so the
                // button shows its in-progress form whatever it showed before.
                activity.downLoadButton.setEnabled(false);
                activity.downLoadButton.setState(1);
                float ratio = downloadTask.getProgress() / downloadTask.getTotal();
                // Math.round turns the ratio into a whole percent. For example, a ratio of 0.256
                // becomes 25.6 and then 26.
                activity.downLoadButton.setProgress(ResourceUtil.Strings.DOWNLOADING_PERCENT, Math.round(ratio*100));
                int progressColor;
                int progressBackgroundColor;
                progressColor = ResourceLookup.getColor("bqmm_emoji_package_detail_download_button_progress_color", -1);
                activity.downLoadButton.setProgressColor(progressColor);
                progressBackgroundColor = ResourceLookup.getColor("bqmm_emoji_package_detail_download_button_progress_background_color", -1);
                activity.downLoadButton.setFillColor(progressBackgroundColor);
            } else if (downloadTask.state.equals(DownloadTask.State.DONE)) {
                activity.downLoadButton.setProgress(ResourceUtil.Strings.DOWNLOADED, 0.0F);
                activity.downLoadButton.setButtonText(ResourceUtil.Strings.DOWNLOADED_LABEL);
                activity.downLoadButton.setTextColor(ResourceLookup.getColor("bqmm_download_button_text_color_downloaded", -4408132));
                activity.downLoadButton.setStrokeColor(ResourceLookup.getColor("bqmm_download_button_border_color_downloaded", -4408132));
                activity.downLoadButton.setBackgroundColor(ResourceLookup.getColor("bqmm_download_button_background_color_downloaded", -1));
                // State 0 combined with a disabled button keeps the downloaded label showing
                // without letting the download start again.
                activity.downLoadButton.setState(0);
                activity.downLoadButton.setEnabled(false);

                // Records the finished download on the activity's package object, matching the
                // downloaded look just set on the button.
                activity.emojiPackage.setDownstate("1");
            } else if (downloadTask.state.equals(DownloadTask.State.FAIL)) {
                activity.downLoadButton.setState(0);
                activity.downLoadButton.setButtonText("下载");
                activity.downLoadButton.setTextColor(ResourceLookup.getColor("bqmm_download_button_text_color_download", -15022369));
                activity.downLoadButton.setStrokeColor(ResourceLookup.getColor("bqmm_download_button_border_color_download", -4408132));
                activity.downLoadButton.setBackgroundColor(ResourceLookup.getColor("bqmm_download_button_background_color_download", -1));
                activity.downLoadButton.setEnabled(true);
            }
        }
    }
}
