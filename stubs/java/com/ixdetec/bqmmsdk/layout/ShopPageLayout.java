// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixdetec.bqmmsdk.widget.TitleViewBuilder;
import com.ixdetec.bqmmsdk.widget.state.EmptyLayout;
import com.ixdetec.bqmmsdk.widget.state.FailedLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The shop page: title bar above the package list, with the empty and failed layouts over the
 * list. The root's tag maps each part's name to its view id.
 */
public class ShopPageLayout {
    public static View inflate(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Map<String, Integer> ids = new HashMap<>();

        View title = TitleViewBuilder.build(context);
        put(ids, "storeListViewTitleView", title);
        root.addView(title);

        FrameLayout content = new FrameLayout(context);
        ExpandableListView list = new ExpandableListView(context);
        put(ids, "storeListExpandableListView", list);
        content.addView(list);
        EmptyLayout empty = new EmptyLayout(context);
        put(ids, "storeListEmptyLayout", empty);
        content.addView(empty);
        list.setEmptyView(empty);
        FailedLayout failed = new FailedLayout(context);
        failed.setVisibility(View.GONE);
        put(ids, "storeListFailedlLoadLayout", failed);
        content.addView(failed);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        root.setTag(ids);
        return root;
    }

    private static void put(Map<String, Integer> ids, String name, View view) {
        view.setId(View.generateViewId());
        ids.put(name, view.getId());
    }
}
