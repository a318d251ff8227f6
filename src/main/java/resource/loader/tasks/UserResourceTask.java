// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package resource.loader.tasks;

import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.store.StoreManager;
import com.valnezo.store.data.UserStore;

/** Hands the user store to the callback on the SDK thread. */
public class UserResourceTask implements Runnable {
    public final ResourceCallback<UserStore> callback;

    public UserResourceTask(ResourceCallback<UserStore> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        StoreManager.useUserStoreRaw(callback);
    }
}
