/*
 * Result callback for loading the package detail from the emoji preview screen. On success it
 * converts the returned emoji items, stores them on the activity and on its emojipackage, and
 * hands that package to the DownloadManager singleton. On failure it logs the error code and
 * message, then returns downLoadButton to its idle, enabled download look.
 */
package com.valnezo.store.activity;

import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.model.EmojiItem;
import com.valnezo.store.net.model.PackageItem;
import app.log.Logger;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.resourceutil.ResourceUtil;
import com.ixdetec.bqmmsdk.emoji.ResourceLookup;
import com.ixdetec.bqmmsdk.data2.StoreBeanConverter;

import java.util.List;

public class EmojiDetailPackageLoadCallback extends ResultCallback<PackageItem> {
    public final DTStoreEmojiDetailActivity activity;

    public EmojiDetailPackageLoadCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PackageItem packageItem, long id) {
        List<EmojiItem> emojiList = packageItem.getEmojis();

        activity.emojis = StoreBeanConverter.toEmojis(emojiList);
        // The emojis must be attached before the download call, because the package object is the
        // only thing DownloadManager receives.
        activity.emojipackage.setEmojis(activity.emojis);
        DownloadManager.getInstance().download(activity.emojipackage);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Logger.log("errorcode=" + errorCode + " " + errorMsg + " when getPackageDetail");
        // Setting state 0 and re-enabling the button undoes the state 1 and disabled look set by
        // the download click, so the user can retry.
        activity.downLoadButton.setState(0);
        activity.downLoadButton.setButtonText(ResourceUtil.Strings.DOWNLOAD);
        activity.downLoadButton.setEnabled(true);
        activity.downLoadButton.setTextColor(ResourceLookup.getColor("bqmm_download_button_text_color_download", -15022369));
        activity.downLoadButton.setStrokeColor(ResourceLookup.getColor("bqmm_download_button_border_color_download", -4408132));
        activity.downLoadButton.setBackgroundColor(ResourceLookup.getColor("bqmm_download_button_background_color_download", -1));
    }
}
