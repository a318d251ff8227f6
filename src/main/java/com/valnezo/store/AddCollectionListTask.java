/*
 * Queued runnable that hands one collection item and its file id to the collection store's batch
 * method. StoreManager posts it to its handler, and handleMessage creates the store before it runs
 * any task.
 */
package com.valnezo.store;

import android.util.Pair;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.data.DelayedTask;

import java.util.ArrayList;
import java.util.List;

public final class AddCollectionListTask implements Runnable {

    public final DelayedTask.CollectionItem collection;
    public final String calcFileId;
    public final DTOutcomeListener listener;

    public AddCollectionListTask(DelayedTask.CollectionItem collection, String calcFileId, DTOutcomeListener listener) {
        this.collection = collection;
        this.calcFileId = calcFileId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The capacity is 1 because this batch always holds exactly this one pair.
        List<Pair<DelayedTask.CollectionItem, String>> items = new ArrayList<>(1);
        items.add(new Pair<>(collection, calcFileId));
        StoreManager.getCollectionStoreOf(StoreManager.getInstance()).addCollections(items, listener);
    }
}
