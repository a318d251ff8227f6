// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.keyboard.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnezo.store.ui.panel.GridCell;

/** The 4x2 grid of sticker cells, each with its text below the image. */
public class StickerGridView extends ViewGroup {
    public final GridCell[] cells = new GridCell[8];
    public final TextView[] labels = new TextView[8];

    public StickerGridView(Context context) {
        super(context);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new GridCell(context);
            addView(cells[i].placeholderView);
            addView(cells[i].imageView);
            labels[i] = new TextView(context);
            labels[i].setTextSize(10);
            labels[i].setGravity(Gravity.CENTER);
            labels[i].setSingleLine(true);
            addView(labels[i]);
        }
    }

    /** Dims the tapped cell for a moment. */
    public void highlight(int index) {
        if (index < 0 || index >= cells.length) {
            return;
        }
        GridCell cell = cells[index];
        cell.imageView.setAlpha(0.5f);
        postDelayed(() -> cell.imageView.setAlpha(1f), 150L);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = (r - l) / 4;
        int h = (b - t) / 2;
        int labelHeight = h / 5;
        for (int i = 0; i < cells.length; i++) {
            int x = (i % 4) * w;
            int y = (i / 4) * h;
            cells[i].placeholderView.layout(x, y, x + w, y + h - labelHeight);
            cells[i].imageView.layout(x, y, x + w, y + h - labelHeight);
            labels[i].layout(x, y + h - labelHeight, x + w, y + h);
        }
    }
}
