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
 * The store pages' title bar: back button, title, sort text and add icon. The view's tag maps
 * each part's name to its view id.
 */
public class TitleViewBuilder {
    public static View build(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        Map<String, Integer> ids = new HashMap<>();

        LinearLayout back = new LinearLayout(context);
        TextView backText = new TextView(context);
        backText.setText("Back");
        back.addView(backText);
        add(bar, ids, "titleViewButtonBack", back, 0);

        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        add(bar, ids, "titleViewTextViewText", title, 1);

        TextView sort = new TextView(context);
        sort.setVisibility(View.GONE);
        add(bar, ids, "titleViewTextViewSort", sort, 0);

        ImageView addIcon = new ImageView(context);
        addIcon.setBackgroundColor(Color.LTGRAY);
        addIcon.setVisibility(View.GONE);
        add(bar, ids, "titleViewImageViewAdd", addIcon, 0);

        bar.setTag(ids);
        return bar;
    }

    private static void add(LinearLayout bar, Map<String, Integer> ids, String name, View view, float weight) {
        view.setId(View.generateViewId());
        ids.put(name, view.getId());
        bar.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, weight));
    }
}
