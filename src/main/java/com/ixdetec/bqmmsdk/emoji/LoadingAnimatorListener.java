// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.emoji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Puts both loading dots back at rest when the loading animation stops. */
public class LoadingAnimatorListener extends AnimatorListenerAdapter {
    public final ProgressButton button;

    public LoadingAnimatorListener(ProgressButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        ProgressButton.setDot1Offset(button, 0);
        ProgressButton.setDot2Offset(button, 0);
        button.invalidate();
    }
}
