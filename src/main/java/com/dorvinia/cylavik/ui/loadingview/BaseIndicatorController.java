package com.dorvinia.cylavik.ui.loadingview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import animation.IndicatorAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * One loading animation: draws itself at the size of its target view, and makes the animators
 * that move it, if any; they redraw the target on each step.
 */
public abstract class BaseIndicatorController {
    public View target;

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * An indicator that doesn't move has none.
     */
    public List<IndicatorAnimator> createAnimators() {
        return new ArrayList<>();
    }
}
