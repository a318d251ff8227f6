/*
 * Eases a ProgressButton's drawn fill toward its target progress on each animation frame, then
 * asks the button to redraw.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.animation.ValueAnimator;

public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressButton button;

    public ProgressAnimatorListener(ProgressButton progressButton) {
        this.button = progressButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float curValue = (float)(animation.getAnimatedValue());
        float diff = ProgressButton.getProgress(button)-ProgressButton.getLoadedPercent(button);

        // Each frame closes a fraction of the remaining gap. For example, with progress 50,
        // loadedPercent 0 and an animated value of 0.2, the fill moves by 10, to 10.
        float ofst = diff * curValue;
        ProgressButton.setLoadedPercent(button,ProgressButton.getLoadedPercent(button) + ofst);
        button.invalidate();
    }
}
