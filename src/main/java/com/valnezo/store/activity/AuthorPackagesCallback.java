/*
 * Receives the result of a multi-package lookup for the author page. On success it stores the
 * packages on the activity's author object and asks the activity to redraw its package list. A
 * failure changes nothing.
 */
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.List;

public class AuthorPackagesCallback implements EmojiPackage.FindManyCallback {

    public final DTStoreAuthorHomepageActivity activity;

    public AuthorPackagesCallback(DTStoreAuthorHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<EmojiPackage> emojiPackages) {
        DTStoreAuthorHomepageActivity.getAuthor(activity).setEmojiPackages(emojiPackages);
        DTStoreAuthorHomepageActivity.refreshPackages(activity, activity);
    }

    @Override
    public void onFailure(String error) {
    }
}
