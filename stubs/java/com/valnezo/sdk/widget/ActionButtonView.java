// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.visible.config.ImageViewConfig;

/** Two text lines under a DTImageView (an image tail's titles). */
public class ActionButtonView extends LinearLayout {
    public final TextView topLabel;
    public final TextView bottomLabel;

    public ActionButtonView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        topLabel = new TextView(context);
        bottomLabel = new TextView(context);
        addView(topLabel);
        addView(bottomLabel);
    }

    public ImageViewConfig config;

    public void setDefaultConfig(ImageViewConfig config) {
        this.config = config;
    }

    public void setTopLabel(String text, int sizeSp) {
        setLabel(topLabel, text, sizeSp);
    }

    public void setBottomLabel(String text, int sizeSp) {
        setLabel(bottomLabel, text, sizeSp);
    }

    private static void setLabel(TextView view, String text, int sizeSp) {
        view.setText(text);
        if (sizeSp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }
}
