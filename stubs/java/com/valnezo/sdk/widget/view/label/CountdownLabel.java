// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.widget.view.label;

import android.content.Context;
import android.widget.TextView;

/** The popup's close label: "×", or the seconds left while a countdown runs. */
public class CountdownLabel extends TextView {
    public boolean fullscreen;

    public CountdownLabel(Context context) {
        super(context);
        setText("\u00D7");
    }

    public void setCountdown(long millis) {
        setText(millis > 0 ? String.valueOf((millis + 999) / 1000) : "\u00D7");
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
