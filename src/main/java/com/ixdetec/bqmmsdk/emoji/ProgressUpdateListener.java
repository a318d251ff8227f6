/*
 * Applies the dot shake animator's current value as the horizontal offset of both loading dots, so
 * they slide together, and then redraws the button.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.animation.ValueAnimator;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressButton button;

    public ProgressUpdateListener(ProgressButton progressButton) {
        this.button = progressButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float curValue = (float) (animation.getAnimatedValue());
        ProgressButton.setDot1Offset(button,curValue);
        ProgressButton.setDot2Offset(button,curValue);
        button.invalidate();
    }
}
