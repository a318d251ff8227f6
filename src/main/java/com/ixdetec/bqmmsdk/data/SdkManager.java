/*
 * Serves as the process-wide entry point of the emoji SDK, holding the application context, API
 * key, UI hooks and a shared thread pool. initSdk stores the context before running init. init
 * opens and migrates the database between DataManager beginInit and endInit, then starts a
 * non-full GIF cache cleanup. EmojiRepository and CacheRefreshTask read that context, so they need
 * initSdk to run first.
 */
package com.ixdetec.bqmmsdk.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.widget.DTStoreEditView;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.data.db.DatabaseInitializer;
import com.ixdetec.bqmmsdk.data2.DataManager;
import com.ixdetec.bqmmsdk.data2.DefaultLoader;
import com.ixdetec.bqmmsdk.data2.EmojiFetcher;
import com.ixdetec.bqmmsdk.custom.provider.ChatIconProvider;
import com.ixdetec.bqmmsdk.custom.provider.EmojiDrawableProvider;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkManager {
    public static SdkManager instance;
    /**
     * Created together with the singleton as a fixed pool of 10 threads and handed out by
     * getExecutor.
     */
    public static ExecutorService executor;
    public Context context;
    public WeakReference<DTStoreEditView> editView;
    public EmojiDrawableProvider storeListener;
    public ChatIconProvider clickListener;
    public Loader loader;
    public String apiKey;
    public SdkCallback callback;

    public Map<String, Emoji> emojiMap = new HashMap<>();

    public Boolean enabled = true;

    /**
     * Returns null until initSdk has stored a context.
     */
    public static Context contextOf(SdkManager manager) {
        return manager.context;
    }

    /**
     * Synchronized so that the singleton and its pool are created only once.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
            executor = Executors.newFixedThreadPool(10);
        }
        return instance;
    }

    private void init(Context context) {
        DataManager.getInstance().beginInit();
        EmojiRepository.openDatabase(context);
        // Database opening and initial data loading run before endInit; ResourceConfig.emojiSize
        // becomes 8 dp converted to pixels.
        DatabaseInitializer.init(context);
        ResourceConfig.emojiSize = DensityUtil.dpToPx(8.0F);
        DataManager.getInstance().endInit();
        // Trims only the GIF records beyond the 100 that getOldGifInfos keeps, not the whole
        // cache.
        refreshGifCache(false);
    }

    /**
     * 打开表情详情页
     *
     * @param context
     * @param code    表情code
     */
    public void openEmojiDetail(@NonNull Context context,
                                @NonNull String code) {
        Intent intent = new Intent(context, DTStoreEmojiDetailActivity.class);
        Bundle args = new Bundle();
        // The detail screen receives the code under the "Emoji_Detail_Code" extra.
        args.putString("Emoji_Detail_Code", code);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * 初始化表情sdk
     *
     * @param context Context
     */
    public void initSdk(@NonNull Context context, @NonNull String apiKey, @NonNull String sopOpenId) {
        // Passes an empty API URL.
        initSdkWithContext(context, apiKey, sopOpenId, "");
    }

    /**
     * 初始化表情sdk
     *
     * @param context Context
     */
    public void initSdkWithContext(@NonNull Context context, @NonNull String apiKey, @NonNull String sopOpenId,
                                   @Nullable String apiUrl) {
        // Keeps the application context so that the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;
        // init runs after the context is stored because the database and the cleanup task read it
        // through this object.
        init(this.context);
    }

    public void setEditView(@Nullable DTStoreEditView editView) {
        if (editView != null) {
            // Held weakly so the view can be collected when its screen goes away; getEditView then
            // returns null.
            this.editView = new WeakReference<>(editView);
        } else {
            this.editView = null;
        }
    }

    public void setCallback(SdkCallback callback) {
        this.callback = callback;
    }

    public void setStoreListener(EmojiDrawableProvider storeListener) {
        this.storeListener = storeListener;
    }

    public void setClickListener(ChatIconProvider clickListener) {
        this.clickListener = clickListener;
    }

    public void fetchEmojis(@NonNull List<String> codes, @NonNull EmojiListListener listener) {
        EmojiFetcher.fetch(codes, listener);
    }

    // 在新线程中清理Gif缓存
    public void refreshGifCache(boolean all) {
        // Runs on its own thread rather than on the shared executor.
        new Thread(new CacheRefreshTask(this, all)).start();
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Context getContext() {
        return context;
    }

    public void initLoader() {
        // A DefaultLoader is created only when no loader has been set yet.
        if (loader == null) {
            loader = new DefaultLoader();
        }
    }

    @Nullable
    public DTStoreEditView getEditView() {
        return editView != null ? editView.get() : null;
    }

    public EmojiDrawableProvider getStoreListener() {
        return storeListener;
    }

    public ChatIconProvider getClickListener() {
        return clickListener;
    }

    public String getApiKey() {
        return apiKey;
    }
}
