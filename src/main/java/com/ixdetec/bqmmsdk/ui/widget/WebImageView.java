// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.BaseImageView;

/** A web image filling the view, with a close button in its top-right corner. */
public class WebImageView extends FrameLayout {
    public final BaseImageView imageView;
    public final TextView closeButton;

    public WebImageView(Context context) {
        super(context);
        imageView = new BaseImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeButton = new TextView(context);
        closeButton.setText("\u00D7");
        closeButton.setTextSize(18);
        closeButton.setGravity(Gravity.CENTER);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void load(String url, int width, int height, DTOutcomeListener listener) {
        imageView.load(url, width, height, listener);
    }
}
