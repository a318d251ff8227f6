/*
 * Queued runnable that adds one collection item under a file id through the shared collection
 * store and reports to the listener. It reads the store without creating it, so it depends on
 * running inside StoreManager.handleMessage, which creates the store first.
 */
package com.valnezo.store;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.data.DelayedTask;

public final class AddCollectionTask implements Runnable {

    public final DelayedTask.CollectionItem collection;
    public final String calcFileId;
    public final DTOutcomeListener listener;

    public AddCollectionTask(DelayedTask.CollectionItem collection, String calcFileId, DTOutcomeListener listener) {
        this.collection = collection;
        this.calcFileId = calcFileId;
        this.listener = listener;
    }

    @Override
    public void run() {
        StoreManager.getCollectionStoreOf(StoreManager.getInstance()).addCollection(collection, calcFileId, listener);
    }
}
