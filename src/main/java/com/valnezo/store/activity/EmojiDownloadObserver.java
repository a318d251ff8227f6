/*
 * Updates the detail screen's download button as download tasks report their state. An update is
 * ignored while the activity holds no package, or when the task's package guid differs from the
 * held one. Otherwise the task state picks one of three button looks: progress while downloading,
 * a disabled downloaded look when done, and an enabled download button again after failure. A
 * finished download also sets the held package's download state to "1".
 */
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.download.task.DownloadObserver;
import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.emoji.ResourceLookup;
import com.ixdetec.bqmmsdk.resourceutil.LanguageStrings;

public class EmojiDownloadObserver implements DownloadObserver {

    public final DTStoreEmojiDetailActivity activity;
    /**
     * Holds the last computed download fraction between updates and is reset to 0 on completion.
     */
    public float progress;

    public EmojiDownloadObserver(DTStoreEmojiDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void notifyUpdate(DownloadTask task) {
        // This check comes first because the guid comparison below dereferences the held package.
        if (DTStoreEmojiDetailActivity.getEmojiPackage(activity) == null) {
            return;
        }
        // Only tasks whose package guid matches the held package change the button; any other
        // state falls through with no change.
        if (task.getPackage().getGuid().equals(DTStoreEmojiDetailActivity.getEmojiPackage(activity).getGuid())) {
            if (task.state.equals(DownloadTask.State.DOWNLOADING)) {
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setEnabled(false);
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setState(1);
                // Progress divided by total is scaled by 100, and Math.round turns the result into
                // a whole number for the button.
                progress = task.getProgress() / task.getTotal();
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setProgress(LanguageStrings.current.downloadingText, Math.round(progress * 100));
                // Each color is looked up by resource name, with a literal ARGB value passed as
                // the second argument.
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setProgressColor(ResourceLookup.getColor("bqmm_emoji_detail_download_button_progress_color", 0xffffffff));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setFillColor(ResourceLookup.getColor("bqmm_emoji_detail_download_button_progress_background_color", 0xffffffff));
            } else if (task.state.equals(DownloadTask.State.DONE)) {
                // On completion the progress shown is 0 times 100, that is 0, next to the
                // localized complete text.
                progress = 0f;
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setProgress(LanguageStrings.current.downloadCompleteText, progress * 100);
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setButtonText(LanguageStrings.current.downloadedText);
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setTextColor(ResourceLookup.getColor("bqmm_download_button_text_color_downloaded", 0xffbcbcbc));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setStrokeColor(ResourceLookup.getColor("bqmm_download_button_border_color_downloaded", 0xffbcbcbc));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setBackgroundColor(ResourceLookup.getColor("bqmm_download_button_background_color_downloaded", 0xffffffff));
                // State 0 combined with a disabled button leaves the downloaded look in place and
                // stops further clicks.
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setState(0);
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setEnabled(false);

                // The held package object itself is marked as downloaded, so later reads of its
                // down state through the activity see "1".
                DTStoreEmojiDetailActivity.getEmojiPackage(activity).setDownstate("1");
            } else if (task.state.equals(DownloadTask.State.FAIL)) {
                // A failure resets state 0 and re-enables the button with the download look, so
                // the button can be pressed again.
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setState(0);
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setButtonText("下载");
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setTextColor(ResourceLookup.getColor("bqmm_download_button_text_color_download", 0xff1ac6df));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setStrokeColor(ResourceLookup.getColor("bqmm_download_button_border_color_download", 0xffbcbcbc));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setBackgroundColor(ResourceLookup.getColor("bqmm_download_button_background_color_download", 0xffffffff));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setEnabled(true);
            }
        }
    }

}
