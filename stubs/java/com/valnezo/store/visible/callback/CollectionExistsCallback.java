// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.visible.callback;

public interface CollectionExistsCallback {
    void onResult(boolean exists);
}
