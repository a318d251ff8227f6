// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixdetec.bqmmsdk.widget.state.EmptyLayout;
import com.ixdetec.bqmmsdk.widget.state.FailedLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The service terms page: title bar above a web view, with the empty and failed layouts over it.
 * The root's tag maps each part's name to its view id.
 */
public class DeclarationViewBuilder {
    public static View build(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Map<String, Integer> ids = new HashMap<>();

        View title = TitleViewBuilder.build(context);
        put(ids, "declarationTitleView", title);
        root.addView(title);

        FrameLayout content = new FrameLayout(context);
        WebView webView = new WebView(context);
        put(ids, "declarationWebView", webView);
        content.addView(webView);
        EmptyLayout empty = new EmptyLayout(context);
        empty.setVisibility(View.GONE);
        put(ids, "declarationEmptyLayout", empty);
        content.addView(empty);
        FailedLayout failed = new FailedLayout(context);
        failed.setVisibility(View.GONE);
        put(ids, "declarationFailedlLoadLayout", failed);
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
