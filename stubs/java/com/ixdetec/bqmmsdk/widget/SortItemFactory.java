// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A sorting row: package icon, name, drag handle, and a divider line below. The row's tag maps
 * each part's name to its view id.
 */
public class SortItemFactory {
    public static View create(Context context) {
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        Map<String, Integer> ids = new HashMap<>();

        ImageView icon = new ImageView(context);
        put(ids, "sortItemImageView", icon);
        row.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setTextColor(Color.BLACK);
        name.setPadding(size / 4, 0, 0, 0);
        put(ids, "sortItemTextViewName", name);
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView handle = new ImageView(context);
        handle.setBackgroundColor(0xFFBCBCBC);
        put(ids, "sortItemImagesort", handle);
        row.addView(handle, new LinearLayout.LayoutParams(size / 2, size / 8));
        root.addView(row);

        TextView divider = new TextView(context);
        divider.setBackgroundColor(0xFFBCBCBC);
        put(ids, "sortItemSpliteline", divider);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        root.setTag(ids);
        return root;
    }

    private static void put(Map<String, Integer> ids, String name, View view) {
        view.setId(View.generateViewId());
        ids.put(name, view.getId());
    }
}
