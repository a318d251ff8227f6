/*
 * An EditText that detects the soft keyboard appearing or going away, through a
 * KeyboardLayoutListener that is registered only while the view is attached. On each layout pass,
 * that listener fills visibleRect and location, flips keyboardShown, and calls keyboardCallback on
 * each change. An optional popup manager is dismissed on detach. onDraw ticks it every frame, and
 * the view keeps redrawing itself while the tick returns true.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.valnezo.sdk.image.keyboard.InputFocusCallback;
import com.valnezo.sdk.overlay.AssociationPopupManager;

/**
 * KeyboardEditText 是一个能感知键盘显示和隐藏的输入控件，会把键盘状态变化通知给回调。
 */
public class KeyboardEditText extends EditText {
    // for keyboard showing/hiding
    public final Rect visibleRect = new Rect();
    public final int[] location = new int[2];
    public InputFocusCallback keyboardCallback;
    public boolean keyboardShown = false;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
    public AssociationPopupManager visibleHelper;

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same listener instance must be removed on detach, which is why it is kept in a
        // field.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        if (visibleHelper != null) {
            visibleHelper.dismissPopups();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (visibleHelper != null) {
            if (visibleHelper.tickCountdown()) {
                invalidate();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Regaining focus forces a draw, which ticks the popup countdown again even if it had
        // stopped asking for redraws.
        if (hasWindowFocus) {
            invalidate();
        }
    }


}
