/*
 * Drives the pulsing of the two loading dots on a ProgressButton. Each frame reads the animator's
 * integer time value, asks the button for each dot's alpha at that time, and writes the progress
 * colour and those alphas into the dot paints.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.animation.ValueAnimator;

public class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressButton button;
    public final ValueAnimator animator;

    public ColorAnimatorListener(ProgressButton progressButton, ValueAnimator valueAnimator) {
        this.button = progressButton;
        this.animator = valueAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is read from the stored animator instead of the callback argument; it is the
        // 0–1243 integer from the dot alpha animator.
        int t = (int) animator.getAnimatedValue();

        int dot1Alpha = ProgressButton.getDot1Alpha(button,t);
        int dot2Alpha = ProgressButton.getDot2Alpha(button,t);

        // setColor also resets alpha to the colour's own, so the colour is set first and the
        // computed alpha is applied after it.
        ProgressButton.getDot1Paint(button).setColor(ProgressButton.getProgressColor(button));
        ProgressButton.getDot2Paint(button).setColor(ProgressButton.getProgressColor(button));

        ProgressButton.getDot1Paint(button).setAlpha(dot1Alpha);
        ProgressButton.getDot2Paint(button).setAlpha(dot2Alpha);
    }
}
