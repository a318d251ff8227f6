// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data2.StoreBeanConverter;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.emoji.ProgressButton;
import com.ixdetec.bqmmsdk.resourceutil.LanguageStrings;
import com.ixdetec.bqmmsdk.resourceutil.ResourceUtil;
import com.ixdetec.bqmmsdk.widget.state.FailedLayout;
import com.valnezo.core.util.AppThreads;
import com.valnezo.store.api.PackageInfoApi;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.model.PackageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's one package's detail page (extra "EmojiPackages"): back button, name and intro, author row,
 * download button, the package's emojis and a link to the service terms. The page's own layout
 * is not rebuilt: it is a plain column of these views, wired to the SDK's detail-page listeners.
 */
public class DTStorePackageDetailActivity extends KJActivity {
    public Context context = this;
    public EmojiPackage emojiPackage;
    public List<Emoji> emojis = new ArrayList<>();
    public TextView detailText;
    public AuthorView authorView;
    public ProgressButton downLoadButton;
    public EmojiAdapter emojiAdapter;
    public TextView serviceText;
    public FailedLayout failedLayout;
    public final PackageDetailDownloadObserver downloadObserver = new PackageDetailDownloadObserver(this);

    @Override
    public void setRootView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView back = new TextView(this);
        back.setText("Back");
        back.setOnClickListener(new PackageDetailBackClickListener(this));
        root.addView(back);
        detailText = new TextView(this);
        detailText.setTextColor(Color.BLACK);
        root.addView(detailText);
        authorView = new AuthorView(this);
        root.addView(authorView);
        downLoadButton = new ProgressButton(this);
        root.addView(downLoadButton);
        failedLayout = new FailedLayout(this);
        failedLayout.setVisibility(View.GONE);
        root.addView(failedLayout);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        emojiAdapter = new EmojiAdapter();
        grid.setAdapter(emojiAdapter);
        grid.setOnItemLongClickListener(new PackageDetailItemLongClickListener(this));
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        serviceText = new TextView(this);
        serviceText.setText(LanguageStrings.current.titleServiceDeclaration);
        serviceText.setTextColor(Color.BLUE);
        serviceText.setOnClickListener(new PackageDetailServiceClickListener(this));
        root.addView(serviceText);
        setContentView(root);
    }

    @Override
    public void initWidget() {
        emojiPackage = (EmojiPackage) getIntent().getSerializableExtra("EmojiPackages");
        downLoadButton.setOnClickListener(new PackageDetailDownloadClickListener(this));
        failedLayout.retryButton.setOnClickListener(new PackageDetailCloseClickListener(this));
        DownloadManager.getInstance().register(downloadObserver);
        bindDetailView();
        resetPage();
    }

    @Override
    protected void onDestroy() {
        DownloadManager.getInstance().unregister(downloadObserver);
        super.onDestroy();
    }

    /** Looks the package up again on the store server; PackageDetailLoadCallback fills the page. */
    public void resetPage() {
        final PackageDetailLoadCallback callback = new PackageDetailLoadCallback(this);
        new PackageInfoApi().fetchPackage(emojiPackage.getGuid(), new ResultCallback<PackageItem>() {
            @Override
            public void onSuccess(PackageItem result, long requestId) {
                final EmojiPackage loaded = StoreBeanConverter.toEmojiPackage(context, result, false);
                loaded.setDownstate(emojiPackage.getDownstate());
                AppThreads.handler.post(() -> callback.onSuccess(loaded));
            }

            @Override
            public void onFailure(int code, String message) {
                AppThreads.handler.post(() -> callback.onFailure(message));
            }
        });
    }

    /** Shows the package held by the page: its texts, its emojis and whether it is downloaded. */
    public void bindDetailView() {
        detailText.setText(emojiPackage.getName() + (emojiPackage.getIntro() != null ? "\n" + emojiPackage.getIntro() : ""));
        boolean downloaded = "1".equals(emojiPackage.getDownstate());
        downLoadButton.setButtonText(downloaded ? ResourceUtil.Strings.DOWNLOADED_LABEL : ResourceUtil.Strings.DOWNLOAD);
        downLoadButton.setEnabled(!downloaded);
        emojiAdapter.notifyDataSetChanged();
    }

    /** The long-pressed emoji's preview popup is not rebuilt; the item is only marked selected. */
    public void showItemActions(View view, int position) {
    }

    public void launch(Activity from, Intent intent) {
        from.startActivity(intent);
    }

    /** The author row: icon address and name; tapping it opens the author's page. */
    public static class AuthorView extends LinearLayout {
        public final LinearLayout authorLayout;
        public final TextView nameText;

        public AuthorView(Context context) {
            super(context);
            authorLayout = new LinearLayout(context);
            nameText = new TextView(context);
            nameText.setTextColor(Color.DKGRAY);
            authorLayout.addView(nameText);
            addView(authorLayout);
        }

        public void setAuthor(String icon, String name) {
            nameText.setText(name);
        }
    }

    /** The package's emojis, by their text; the selected one is shaded. */
    public class EmojiAdapter extends BaseAdapter {
        public int selected = -1;

        public void markSelected(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return emojis == null ? 0 : emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(context);
            view.setText(emojis.get(position).getEmoText());
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(position == selected ? Color.LTGRAY : Color.WHITE);
            return view;
        }
    }
}
