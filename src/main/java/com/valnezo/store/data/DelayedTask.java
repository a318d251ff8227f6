// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.data;

import android.content.Context;
import android.util.Pair;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's sticker collection. The collection server is not rebuilt: items are kept for the
 * process, by file id.
 */
public class DelayedTask {
    /** One collected sticker or GIF. */
    public static class CollectionItem {
        public String id;
        public String url;
    }

    public final Context context;
    public final Set<String> fileIds = new LinkedHashSet<>();

    public DelayedTask(Context context) {
        this.context = context;
    }

    /** The items are kept locally, so there is nothing to fetch again. */
    public void refresh() {
    }

    public void addCollection(CollectionItem item, String fileId, DTOutcomeListener listener) {
        fileIds.add(fileId);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void addCollections(List<Pair<CollectionItem, String>> items, DTOutcomeListener listener) {
        for (Pair<CollectionItem, String> item : items) {
            fileIds.add(item.second);
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void checkCollectionExists(CollectionItem item, String fileId, CollectionExistsCallback callback) {
        if (callback != null) {
            callback.onResult(fileIds.contains(fileId));
        }
    }
}
