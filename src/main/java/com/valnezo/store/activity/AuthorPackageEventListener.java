/*
 * Reports package clicks on an author's homepage. Each download or item click builds a request
 * message holding the package id and the author name given at construction. It then passes that
 * message to the store manager under an event name that tells the two clicks apart.
 */
package com.valnezo.store.activity;

import com.valnezo.core.data.RequestMessage;
import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.packagelist.item.PackageItemListener;

public class AuthorPackageEventListener implements PackageItemListener {

    public final DTStoreAuthorHomepageActivity activity;
    public final String authorName;

    public AuthorPackageEventListener(DTStoreAuthorHomepageActivity activity, String authorName) {
        this.activity = activity;
        this.authorName = authorName;
    }

    @Override
    public void onDownloadClick(String pkgId, String pkgName, int index, int count) {
        RequestMessage requestMessage = new RequestMessage();
        requestMessage.put("packageId", pkgId);
        requestMessage.put("author", authorName);
        // The first argument names the event, and the item-click handler below differs only in
        // this name.
        StoreManager.requestEmojiByUrl("downloadPackageOnAuthorPage", requestMessage);
    }

    @Override
    public void onItemClick(String pkgId, String pkgName, int index, int count) {
        RequestMessage requestMessage = new RequestMessage();
        requestMessage.put("packageId", pkgId);
        requestMessage.put("author", authorName);
        StoreManager.requestEmojiByUrl("clickPackageOnAuthorPage", requestMessage);
    }
}
