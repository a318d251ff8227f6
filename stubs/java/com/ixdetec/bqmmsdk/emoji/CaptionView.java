// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.emoji;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Two caption lines under a message; a style of 1 makes a line bold. */
public class CaptionView extends LinearLayout {
    public final TextView firstLine;
    public final TextView secondLine;

    public CaptionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        firstLine = new TextView(context);
        secondLine = new TextView(context);
        addView(firstLine);
        addView(secondLine);
    }

    public void setFirstLine(String text, int style) {
        set(firstLine, text, style);
    }

    public void setSecondLine(String text, int style) {
        set(secondLine, text, style);
    }

    private static void set(TextView view, String text, int style) {
        view.setText(text);
        view.setTypeface(null, style == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }
}
