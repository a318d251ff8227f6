/*
 * Receives the result of an EmojiPackage lookup for the emoji preview screen. On success it hides
 * the loading indicator and stores both the package and its downloaded flag on the activity. On
 * failure it logs the message, switches the action bar to its error setup, and shows the error
 * view.
 */
package com.valnezo.store.activity;

import android.view.View;

import app.log.Logger;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

public class EmojiDetailFindOneCallback implements EmojiPackage.FindOneCallback {
    public final DTStoreEmojiDetailActivity activity;

    public EmojiDetailFindOneCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmojiPackage emojiPackage) {
        activity.pbLoading.setVisibility(View.GONE);
        activity.emojipackage = emojiPackage;
        activity.ishaddown = emojiPackage.isIshaddown();
    }

    @Override
    public void onFailure(String errorMessage) {
        Logger.log(errorMessage);
        activity.configErrorActionBarView(activity.rlActionBar);
        activity.showErrorView();
    }
}
