// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.valnezo.store.ui.style.ProgressStyle;

/** A flat bar that fills from the left with the download progress (0 to 1). */
public class DownloadProgressBar extends View {
    public static ProgressStyle style = new ProgressStyle();

    public final Paint paint = new Paint();
    public float progress;

    public DownloadProgressBar(Context context) {
        super(context);
    }

    public static void setStyle(ProgressStyle progressStyle) {
        style = progressStyle;
    }

    public void reset() {
        setProgress(0);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(style.trackColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(style.progressColor);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
