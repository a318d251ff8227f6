// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data2.StoreBeanConverter;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.emoji.ProgressButton;
import com.ixdetec.bqmmsdk.resourceutil.ResourceUtil;
import com.valnezo.core.util.AppThreads;
import com.valnezo.store.api.EmojiInfoApi;
import com.valnezo.store.api.PackageInfoApi;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.model.PackageItem;

import java.util.List;
import java.util.UUID;

/**
 * The store's one emoji's detail page (extra Emoji_Detail_Code): the emoji, the package it
 * belongs to and that package's download button. The page's own layout is not rebuilt: it is a
 * plain column of these views, wired to the SDK's emoji-page listeners. Store answers are handed
 * to those listeners on the main thread.
 */
public class DTStoreEmojiDetailActivity extends KJActivity {
    public Context context = this;
    public final String sessionId = UUID.randomUUID().toString();
    public String emojiCode;
    public Emoji emojiClike;
    public EmojiPackage emojipackage;
    public List<Emoji> emojis;
    public boolean ishaddown;
    public LinearLayout rlActionBar;
    public ProgressBar pbLoading;
    public TextView emojiText;
    public TextView packageText;
    public TextView errorText;
    public ProgressButton downLoadButton;
    public final EmojiDownloadObserver downloadObserver = new EmojiDownloadObserver(this);

    public static EmojiPackage getEmojiPackage(DTStoreEmojiDetailActivity activity) {
        return activity.emojipackage;
    }

    public static ProgressButton getDownloadButton(DTStoreEmojiDetailActivity activity) {
        return activity.downLoadButton;
    }

    public static String getSessionId(DTStoreEmojiDetailActivity activity) {
        return activity.sessionId;
    }

    public static String getEmojiCode(DTStoreEmojiDetailActivity activity) {
        return activity.emojiCode;
    }

    @Override
    public void setRootView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        rlActionBar = new LinearLayout(this);
        TextView back = new TextView(this);
        back.setText("Back");
        back.setOnClickListener(new EmojiDetailBackClickListener(this));
        rlActionBar.addView(back);
        root.addView(rlActionBar);
        pbLoading = new ProgressBar(this);
        root.addView(pbLoading);
        emojiText = new TextView(this);
        emojiText.setTextColor(Color.BLACK);
        root.addView(emojiText);
        packageText = new TextView(this);
        packageText.setTextColor(Color.DKGRAY);
        packageText.setOnClickListener(new EmojiDetailPackageClickListener(this));
        root.addView(packageText);
        downLoadButton = new ProgressButton(this);
        downLoadButton.setButtonText(ResourceUtil.Strings.DOWNLOAD);
        downLoadButton.setOnClickListener(new EmojiDetailDownloadClickListener(this));
        root.addView(downLoadButton);
        errorText = new TextView(this);
        errorText.setText("Load failed");
        errorText.setVisibility(View.GONE);
        root.addView(errorText);
        setContentView(root);
    }

    @Override
    public void initWidget() {
        emojiCode = getIntent().getStringExtra("Emoji_Detail_Code");
        DownloadManager.getInstance().register(downloadObserver);
        new EmojiInfoApi().fetchEmoji(emojiCode, onMain(new EmojiDetailEmojiLoadCallback(this)));
    }

    @Override
    protected void onDestroy() {
        DownloadManager.getInstance().unregister(downloadObserver);
        super.onDestroy();
    }

    /** Looks up the emoji's package; EmojiDetailFindOneCallback keeps it on the page. */
    public void loadPackageDetail(String packageId) {
        emojiText.setText(emojiClike.getEmoText());
        final EmojiDetailFindOneCallback callback = new EmojiDetailFindOneCallback(this);
        new PackageInfoApi().fetchPackage(packageId, new ResultCallback<PackageItem>() {
            @Override
            public void onSuccess(PackageItem result, long requestId) {
                final EmojiPackage loaded = StoreBeanConverter.toEmojiPackage(context, result, false);
                AppThreads.handler.post(() -> {
                    callback.onSuccess(loaded);
                    packageText.setText(loaded.getName());
                });
            }

            @Override
            public void onFailure(int code, String message) {
                AppThreads.handler.post(() -> callback.onFailure(message));
            }
        });
    }

    /** Fetches the package's emoji list, then EmojiDetailPackageLoadCallback starts the download. */
    public void DownloadPackage(String packageId) {
        new PackageInfoApi().fetchPackage(packageId, onMain(new EmojiDetailPackageLoadCallback(this)));
    }

    public void showErrorView() {
        pbLoading.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    /** The error page's own action bar is not rebuilt: the bar stays as it is. */
    public void configErrorActionBarView(View actionBar) {
    }

    public void launch(Activity from, Intent intent) {
        from.startActivity(intent);
    }

    private <T> ResultCallback<T> onMain(final ResultCallback<T> callback) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result, long requestId) {
                AppThreads.handler.post(() -> callback.onSuccess(result, requestId));
            }

            @Override
            public void onFailure(int code, String message) {
                AppThreads.handler.post(() -> callback.onFailure(code, message));
            }
        };
    }
}
