// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.widget.state;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A list's empty view: a spinner while loading (state 2), else a "nothing here" text. */
public class EmptyLayout extends FrameLayout {
    public static final int STATE_EMPTY = 1;
    public static final int STATE_LOADING = 2;

    public final ProgressBar progressBar;
    public final TextView emptyText;

    public EmptyLayout(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyText = new TextView(context);
        emptyText.setText("Nothing here yet");
        addView(emptyText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setState(STATE_LOADING);
    }

    public void setState(int state) {
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        emptyText.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
    }

    /** Loading has ended. */
    public void show() {
        setState(STATE_EMPTY);
    }
}
