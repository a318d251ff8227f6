/*
 * Singleton that owns the store's shared state and runs collection, emoji and event work in order
 * on one worker thread. Public static methods wrap each request in a Runnable and send it as a
 * message to a Handler on the AppThreads.handler looper. handleMessage initializes the emoji
 * config, makes sure a collection store exists and then runs the task. init must run first,
 * because it stores the context that the lazily built stores use and wires up the emoji SDK,
 * views, theme, cache and requester.
 */
package com.valnezo.store;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valnezo.core.auth.credentials.AppCredentials;
import com.valnezo.core.data.RequestMessage;
import com.valnezo.core.util.AppThreads;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.SdkCore;
import com.valnezo.sdk.listener.ImageSendListener;
import com.valnezo.sdk.resource.ResourceCallback;
import com.valnezo.sdk.image.ActivityHost;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.net.PackageRequester;
import com.valnezo.store.data.CacheInitializer;
import com.valnezo.store.data.DelayedTask;
import com.valnezo.store.data.DisplayHolder;
import com.valnezo.store.data.UserStore;
import com.valnezo.store.ui.input.InputBridge;
import com.valnezo.store.ui.style.ColorProvider;
import com.valnezo.store.ui.style.ProgressStyle;
import com.valnezo.store.keyboard.view.DownloadProgressBar;
import com.valnezo.store.keyboard.panel.TabIconView;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.valnezo.store.visible.config.DTStoreCollectionManagerConfigProvider;
import com.valnezo.store.visible.config.DTStoreDefaultCollectionManagerConfigProvider;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.store.widget.DTStoreViewBinder;
import com.ixdetec.bqmmsdk.data.EmojiListener;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.data.api.EmojiApi;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import resource.loader.tasks.CollectionResourceTask;
import resource.loader.tasks.UserResourceTask;

/**
 * Holds the store's shared state; queued work runs on the SDK worker handler.
 */
public class StoreManager implements Handler.Callback {

    /**
     * Created once in the static block, and every static method works on this object.
     */
    public static final StoreManager instance;

    /**
     * Set by setSendMessageListener, read by SendImageListener for each image, and cleared by a
     * reset.
     */
    public DTStoreSendMessageListener sendMessageListener;
    /**
     * Holds the default provider from the static block until StoreFacade.setConfigProvider
     * replaces it.
     */
    public static DTStoreCollectionManagerConfigProvider configProvider;
    /**
     * Stays null until init builds it from ValnezoSdk storage.
     */
    public static CollectionCache cache;
    /**
     * useDataStore hands this object to its callbacks, so callbacks before init receive null.
     */
    public static PackageRequester requester;

    public static void useUserStore(ResourceCallback<UserStore> callback) {
        UserResourceTask task = new UserResourceTask(callback);
        // On the worker looper the callback runs at once with the shared user store. From any
        // other thread the task is posted, and the callback runs later on the worker.
        if (AppThreads.handler.getLooper() == Looper.myLooper()) {
            useUserStoreRaw(task.callback);
        } else {
            AppThreads.handler.post(task);
        }
    }

    public static void useCollectionStore(ResourceCallback<DelayedTask> callback) {
        CollectionResourceTask task = new CollectionResourceTask(callback);
        // Follows the same thread rule as useUserStore, but for the collection store.
        if (AppThreads.handler.getLooper() == Looper.myLooper()) {
            useCollectionStoreRaw(task.callback);
        } else {
            AppThreads.handler.post(task);
        }
    }

    public Context context;
    /**
     * Bound to the AppThreads.handler looper, so every message this manager sends is handled in
     * order on that one thread, the same thread the use methods check for.
     */
    public final Handler handler = new Handler(AppThreads.handler.getLooper(), this);
    public DelayedTask collectionStore;
    /**
     * Built lazily by useUserStoreRaw and kept across resets.
     */
    public UserStore userStore;
    public final ImageSendListener imageListener = new SendImageListener(this);
    public final EmojiListener bqmmListener = new BqmmEmojiListener(this);
    /**
     * Set by bindEditView and never cleared here. notifyEditChanged starts the loader only once
     * this is true.
     */
    public boolean editing = false;

    public static Context getContext() {
        return instance.context;
    }

    public static DTStoreSendMessageListener getSendMessageListenerOf(StoreManager owner) {
        return owner.sendMessageListener;
    }

    /**
     * Runs only on the worker, through ACTION_RESET. The user store and the editing flag survive
     * it, and the collection store is built again at the start of the next handled message.
     */
    private void clearStores() {
        SdkCore.reset();
        sendMessageListener = null;
        collectionStore = null;
    }

    public static DTStoreSendMessageListener getSendMessageListener() {
        return instance.sendMessageListener;
    }

    public static DelayedTask getCollectionStore() {
        // The store is built lazily with instance.context, so a call before init constructs it
        // with a null context.
        if (instance.collectionStore == null) {
            instance.collectionStore = new DelayedTask(instance.context);
        }
        return instance.collectionStore;
    }

    public static DTStoreCollectionManagerConfigProvider getConfigProvider() {
        return configProvider;
    }

    public static CollectionCache getCollectionCache() {
        return cache;
    }

    static {
        instance = new StoreManager();
        configProvider = new DTStoreDefaultCollectionManagerConfigProvider();
    }

    public StoreManager() {

    }

    public static void init(Context context, String appKey, String appSecret) {
        // The context is stored first, because the lazily built stores and all handler work read
        // it.
        instance.context = context;
        CacheInitializer.init(context);
        DisplayHolder.init(context);
        SdkCore.init(context, appKey, appSecret);
        EmojiApi.config.setCredentials(new AppCredentials(appKey, appSecret));
        // DisplayHolder was initialized just above, and StoreDisplayConfig reads it on every call.
        DTImageView.setDefaultConfig(new StoreDisplayConfig());
        SdkCore.setThemeConfig(new ThemeConfig(context));
        DownloadProgressBar.setStyle(new ProgressStyle());
        TabIconView.setColorProvider(new ColorProvider());
        SdkManager.getInstance().initSdk(context, ValnezoSdk.appId, ValnezoSdk.appSecret);
        SdkManager.getInstance().setCallback(instance.bqmmListener);
        SdkCore.setImageSendListener(instance.imageListener);
        // The cache and requester take their storage from ValnezoSdk after SdkCore.init has run.
        cache = new CollectionCache(ValnezoSdk.getStorage());
        requester = new PackageRequester(ValnezoSdk.getStorage());
    }

    public static void prepare() {
    }

    public static void useUserStoreRaw(ResourceCallback callback) {
        if (instance.userStore == null) {
            // Created on first use and reused by every later callback.
            instance.userStore = new UserStore(instance.context);
        }
        callback.useResource(instance.userStore);
    }

    public static void resetStores() {
        // The reset is queued rather than done at once, so it happens after earlier messages and
        // on the worker thread.
        instance.handler.obtainMessage(ACTION_RESET).sendToTarget();
    }

    public static void useCollectionStoreRaw(ResourceCallback callback) {
        if (instance.collectionStore == null) {
            instance.collectionStore = new DelayedTask(instance.context);
        }
        callback.useResource(instance.collectionStore);
    }

    /**
     * Returns the field as it is and creates nothing. Tasks run through handleMessage still get a
     * non-null store, because handleMessage creates it first.
     */
    public static DelayedTask getCollectionStoreOf(StoreManager instance) {
        return instance.collectionStore;
    }

    public static void setSendMessageListener(DTStoreSendMessageListener listener) {
        instance.sendMessageListener = listener;
    }

    public static StoreManager getInstance() {
        return instance;
    }

    public static void bindEditView(DTStoreEditView editView) {
        SdkManager.getInstance().setEditView(editView);
        instance.editing = true;
        // The view's context must be an Activity, since any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) editView.getContext();
        ActivityHost bridge = ValnezoSdk.getActivityHost(activity);
        InputBridge inputBridge = null;
        // A registered InputBridge is reused and a new one is registered when the activity has no
        // host. Nothing is bound when the registered host is some other ActivityHost type.
        if (bridge != null) {
            if (bridge instanceof InputBridge) {
                inputBridge = (InputBridge) bridge;
            }
        } else {
            inputBridge = new InputBridge(activity);
            ValnezoSdk.registerActivityHost(inputBridge);
        }
        if (inputBridge != null) {
            inputBridge.bindEditView(editView);
            DTStoreViewBinder.setEditViewCallback(editView, inputBridge);
        }
        // editing is now true, so this call always starts the loader.
        notifyEditChanged();
    }

    public static void bindKeyboard(DTStoreKeyboard keyboard) {
        Activity activity = (Activity) keyboard.getContext();
        ActivityHost bridge = ValnezoSdk.getActivityHost(activity);
        InputBridge inputBridge = null;
        if (bridge != null) {
            if (bridge instanceof InputBridge) {
                inputBridge = (InputBridge) bridge;
            }
        } else {
            inputBridge = new InputBridge(activity);
            ValnezoSdk.registerActivityHost(inputBridge);
        }
        if (inputBridge != null) {
            DTStoreViewBinder.setKeyboardCallback(keyboard, inputBridge);
        }
        // This method does not set the editing flag, so the loader starts only if an edit view was
        // bound earlier.
        notifyEditChanged();
    }

    public static void notifyEditChanged() {
        if (instance.editing) {
            SdkManager.getInstance().initLoader();
        }
    }

    private static final int ACTION_RESET = 201;
    private static final int ACTION_USE_RESOURCE = 202;

    @Override
    public boolean handleMessage(Message message) {
        // Runs before every action, so the emoji config is initialized with the manager's context
        // ahead of any task.
        EmojiApi.config.init(instance.context);
        // Created here before the switch, so after a reset the next task gets a fresh store. A
        // reset message itself creates a store and then clears it.
        if (collectionStore == null) {
            collectionStore = new DelayedTask(instance.context);
        }
        switch (message.what) {
            case ACTION_RESET:
                clearStores();
                break;
            case ACTION_USE_RESOURCE: {
                Runnable task = (Runnable) message.obj;
                task.run();
            }
            break;
        }
        // Returning true marks every message as handled, including unknown codes, which do
        // nothing.
        return true;
    }

    public static void checkCollectionExists(DelayedTask.CollectionItem collection, String fileId, CollectionExistsCallback callback) {
        Runnable task = new CollectionExistsTask(collection, fileId, callback);
        instance.handler.obtainMessage(ACTION_USE_RESOURCE, task).sendToTarget();
    }

    public static void addCollection(DelayedTask.CollectionItem collection, String fileId, DTOutcomeListener listener) {
        Runnable task = new AddCollectionTask(collection, fileId, listener);
        instance.handler.obtainMessage(ACTION_USE_RESOURCE, task).sendToTarget();
    }

    public static void removeCollection(DelayedTask.CollectionItem collection, String fileId, DTOutcomeListener listener) {
        Runnable task = new AddCollectionListTask(collection, fileId, listener);
        instance.handler.obtainMessage(ACTION_USE_RESOURCE, task).sendToTarget();
    }

    public static void requestEmojiLoad(String code) {
        Runnable task = new ClearEmojiTask(code);
        instance.handler.obtainMessage(ACTION_USE_RESOURCE, task).sendToTarget();
    }

    public static void requestEmojiUnload(String code) {
        Runnable task = new UnloadEmojiTask(code);
        instance.handler.obtainMessage(ACTION_USE_RESOURCE, task).sendToTarget();
    }

    public static void requestEmojiCodeLoad(String code) {
        Runnable task = new LoadEmojiTask(code);
        instance.handler.obtainMessage(ACTION_USE_RESOURCE, task).sendToTarget();
    }

    public static void requestEmojiByUrl(final String id, final RequestMessage requestMessage) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                EmojiApi.fetchEmojiByUrl(id, requestMessage);
            }
        };
        instance.handler.obtainMessage(ACTION_USE_RESOURCE, task).sendToTarget();
    }

    public static void reportEvent(String eventName) {
        // The event is reported with no parameters attached.
        reportEvent(eventName, null);
    }

    public static void reportEvent(String eventName, BQMMEventParam eventParam) {
        Runnable task = new EventReportTask(eventName, eventParam);
        instance.handler.obtainMessage(ACTION_USE_RESOURCE, task).sendToTarget();
    }

    public static void useDataStore(final ResourceCallback<PackageRequester> callback) {
        // Uses the same thread rule as the store helpers: the callback runs inline on the worker
        // and is posted there from any other thread.
        if (Looper.myLooper() == AppThreads.handler.getLooper()) {
            callback.useResource(requester);
        } else {
            AppThreads.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.useResource(requester);
                }
            });
        }
    }
}
