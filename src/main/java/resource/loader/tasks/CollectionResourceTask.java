// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package resource.loader.tasks;

import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.store.StoreManager;
import com.valnezo.store.data.DelayedTask;

/** Hands the collection store to the callback on the SDK thread. */
public class CollectionResourceTask implements Runnable {
    public final ResourceCallback<DelayedTask> callback;

    public CollectionResourceTask(ResourceCallback<DelayedTask> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        StoreManager.useCollectionStoreRaw(callback);
    }
}
