// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.ui.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** "Load failed" text with a retry button below it. */
public class LoadFailedView extends LinearLayout {
    public final Button retryButton;

    public LoadFailedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView text = new TextView(context);
        text.setText("Load failed");
        addView(text);
        retryButton = new Button(context);
        retryButton.setText("Retry");
        addView(retryButton);
    }
}
