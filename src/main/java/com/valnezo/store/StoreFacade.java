/*
 * Public static entry point for the store, in which each method forwards to StoreManager or
 * SdkCore. Call init before the collection methods, because they run on the manager's handler
 * against state that init sets up. The collection and reset calls only queue work and return
 * before that work happens.
 */
package com.valnezo.store;

import android.content.Context;

import com.valnezo.sdk.SdkCore;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.store.data.DelayedTask;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.valnezo.store.visible.config.DTStoreCollectionManagerConfigProvider;
import com.valnezo.store.visible.config.DTStoreDefaultCollectionManagerConfigProvider;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

public class StoreFacade {

    public static void prepare() {
        StoreManager.prepare();
    }

    public static void init(Context context, String appId, String secret) {
        // Only the application context is kept, so the stored context does not keep an Activity
        // alive.
        StoreManager.init(context.getApplicationContext(), appId, secret);
    }

    public static void setGifKeyboardConfig(DTGifKeyboardConfigProvider provider) {
        SdkCore.setGifKeyboardConfig(provider);
    }

    /**
     * The pack name is passed on as the file id that identifies the item in the collection store.
     */
    public static void addCollection(DelayedTask.CollectionItem collection, String packName, DTOutcomeListener listener) {
        StoreManager.addCollection(collection, packName, listener);
    }

    public static void checkCollectionExists(DelayedTask.CollectionItem collection, String packName, CollectionExistsCallback callback) {
        StoreManager.checkCollectionExists(collection, packName, callback);
    }

    public static void setConfigProvider(DTStoreCollectionManagerConfigProvider provider) {
        // A null provider restores the default, so this method never leaves
        // StoreManager.configProvider null.
        if (provider == null) {
            StoreManager.configProvider = new DTStoreDefaultCollectionManagerConfigProvider();
        } else {
            StoreManager.configProvider = provider;
        }
    }

    public static void setSendMessageListener(DTStoreSendMessageListener listener) {
        StoreManager.setSendMessageListener(listener);
    }

    public static void bindEditView(DTStoreEditView editView) {
        StoreManager.bindEditView(editView);
    }

    public static void bindKeyboard(DTStoreKeyboard keyboard) {
        StoreManager.bindKeyboard(keyboard);
    }

    /**
     * Posts a reset message instead of clearing at once, so work queued earlier still runs before
     * the reset.
     */
    public static void reset() {
        StoreManager.resetStores();
    }

    public static void removeCollection(DelayedTask.CollectionItem collection, String packName, DTOutcomeListener listener) {
        StoreManager.removeCollection(collection, packName, listener);
    }
}
