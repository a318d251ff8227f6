/*
 * Result callback for loading a single emoji on the preview screen. On success it converts the
 * EmojiItem with StoreBeanConverter, stores it as the activity's emojiClike, and then loads the
 * package detail for that emoji's package id. A missing package id, or any failure, shows the
 * activity's error view instead.
 */
package com.valnezo.store.activity;

import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.model.EmojiItem;
import com.ixdetec.bqmmsdk.data2.StoreBeanConverter;

public class EmojiDetailEmojiLoadCallback extends ResultCallback<EmojiItem> {
    public final DTStoreEmojiDetailActivity activity;

    public EmojiDetailEmojiLoadCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmojiItem emojiItem, long requestId) {
        activity.emojiClike = StoreBeanConverter.toEmoji(emojiItem);
        if (activity.emojiClike.getPackageId() != null) {
            activity.loadPackageDetail(activity.emojiClike.getPackageId());
        } else {
            activity.showErrorView();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        activity.showErrorView();
    }
}
