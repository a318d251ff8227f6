/*
 * Runnable that asks the shared collection store whether an item with the given file id already
 * exists, and the answer goes through the callback. Like the other collection tasks, it reads the
 * store without creating it and relies on StoreManager.handleMessage having done so.
 */
package com.valnezo.store;

import com.valnezo.store.data.DelayedTask;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

public final class CollectionExistsTask implements Runnable {

    public final DelayedTask.CollectionItem collection;
    public final String calcFileId;
    public final CollectionExistsCallback callback;

    public CollectionExistsTask(DelayedTask.CollectionItem collection, String calcFileId, CollectionExistsCallback callback) {
        this.collection = collection;
        this.calcFileId = calcFileId;
        this.callback = callback;
    }

    @Override
    public void run() {
        StoreManager.getCollectionStoreOf(StoreManager.getInstance()).checkCollectionExists(collection, calcFileId, callback);
    }
}
