/*
 * Draws a row of page dots, with the current page in a darker gray. Its preferred width,
 * contentWidth, is recomputed whenever the dot count changes, and onMeasure shrinks to the offered
 * width when that is smaller. When the drawn width leaves the dots too crowded, onDraw switches to
 * a thin track with a single marker for the selected page.
 */
package com.valnezo.store.keyboard.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.valnezo.sdk.image.SizeUtil;

public class PageIndicator extends View {
    public final Paint normalPaint, selectedPaint;
    public final float dotDiameter, dotSpacing;

    /**
     * Starts with one dot and the first one selected; count also feeds the width formula.
     */
    public int count = 1, selectedIndex = 0;
    public int contentWidth = 0;

    public PageIndicator(Context context) {
        super(context);
        normalPaint = new Paint();
        selectedPaint = new Paint();

        dotDiameter = SizeUtil.toPixels(context, 8.0f);
        dotSpacing = SizeUtil.toPixels(context, 10.0f);
        updateContentWidth();

        normalPaint.setColor(0xffe6e6e6);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setStrokeWidth(SizeUtil.toPixels(context, 1.0f));

        selectedPaint.setColor(0xff959595);
        selectedPaint.setStyle(Paint.Style.FILL);
    }

    public int getContentWidth() {
        return contentWidth;
    }

    private void updateContentWidth() {
        // Counts n dots plus n-1 gaps; at density 1 with count 3 this is (8 + 10) × 3 - 10 = 44
        // px.
        contentWidth = Math.round((dotDiameter + dotSpacing) * count - dotSpacing);
    }

    public void setCount(int count) {
        // Layout is requested only when the count really changes, since only then does the width
        // move.
        if (this.count != count) {
            this.count = count;
            updateContentWidth();
            requestLayout();
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        // Selection does not change size, so a redraw is enough.
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        // Gives the pitch from one dot to the next when the spare width is spread over count - 1
        // gaps; max(..., 1) keeps a count of 1 from dividing by zero. With w = 44 and count 3: 8 +
        // (44 - 24) / 2 = 18.
        float linear = dotDiameter + (w - dotDiameter * count) / Math.max(count - 1, 1);

        float r = dotDiameter / 2.0f;
        // Dots are drawn only when the pitch exceeds 1.5 diameters (12 px for 8 px dots);
        // otherwise the track uses normalPaint's 1dp stroke and the selected dot slides along it.
        if (linear > dotDiameter * 1.5) {
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(r + linear * i, r, r, i == selectedIndex ? selectedPaint : normalPaint);
            }
        } else {
            canvas.drawLine(r, r, w - r, r, normalPaint);
            canvas.drawCircle(r + (w - dotDiameter) / Math.max(count - 1, 1) * selectedIndex, r, r, selectedPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mw = MeasureSpec.getSize(widthMeasureSpec);
        // The spec mode is ignored; width is the smaller of contentWidth and the offered size, and
        // height is one dot diameter.
        setMeasuredDimension(mw >= contentWidth ? Math.round(contentWidth) : mw, Math.round(dotDiameter));
    }
}
