// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.association;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnezo.base.data.remote.model.AssociationItem;
import com.valnezo.sdk.search.AssociationSearch;

import java.util.List;

/** The row of sticker suggestions above the input: a title and one button per suggestion. */
public class AssociationPopupWindow extends PopupWindow {
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(String searchKeyword, String source, AssociationItem item, int index);
    }

    public final Activity activity;
    public final OnItemClickListener itemClickListener;
    public final List<AssociationSearch.Entry> items;
    public final LinearLayout content;
    public LoadMoreListener loadMoreListener;
    public String keyword;

    public AssociationPopupWindow(Activity activity, OnItemClickListener listener, List<AssociationSearch.Entry> items) {
        super(activity);
        this.activity = activity;
        this.itemClickListener = listener;
        this.items = items;
        content = new LinearLayout(activity);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setHeight(dp(64));
        setWidth(getNormalWidth());
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void showTrending() {
        fill("trending", null);
    }

    public void showKeyword(String keyword) {
        fill(keyword, keyword);
    }

    public void showLoading() {
        content.removeAllViews();
        TextView loading = new TextView(activity);
        loading.setText("…");
        content.addView(loading);
    }

    private void fill(String title, String keyword) {
        this.keyword = keyword;
        content.removeAllViews();
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        content.addView(titleView);
        for (int i = 0; i < items.size(); i++) {
            final AssociationItem item = items.get(i).data;
            final int index = i;
            TextView button = new TextView(activity);
            button.setText(item.text != null ? item.text : item.id);
            button.setTextColor(Color.BLACK);
            button.setPadding(dp(8), dp(8), dp(8), dp(8));
            button.setOnClickListener(v -> itemClickListener.onItemClick(this.keyword, title, item, index));
            content.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public int getNormalWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
    }

    public int getWideWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public int getXOffset() {
        return dp(8);
    }

    private int dp(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
