// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.widget.state;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** "Load failed" text with a retry button. */
public class FailedLayout extends LinearLayout {
    public final Button retryButton;

    public FailedLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("Load failed");
        addView(text);
        retryButton = new Button(context);
        retryButton.setText("Retry");
        addView(retryButton);
    }
}
