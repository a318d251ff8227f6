/*
 * Animates the five bars of BarPulseIndicator: each bar's animator swings its height scale 1 → 0.4
 * → 1 over 1000 ms. Every update writes the value into the inherited scaleValues array and asks
 * the target view to redraw.
 */
package ui.loading.indicator;

import animation.IndicatorAnimator;
import animation.IndicatorValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 光棒动画
 */
public class BarPulseDelayedIndicator extends BarPulseIndicator {
    @Override
    public List<IndicatorAnimator> createAnimators() {
        // Delays run from left to right, so the middle bar starts first, its neighbours 200 ms
        // later and the outer bars 400 ms later, making the pulse spread outward from the middle.
        long[] delays = new long[]{400, 200, 0, 200, 400};
        long duration = 1000;
        List animators = new ArrayList();
        for(int i = 0; i < 5; ++i) {
            final int index = i;
            IndicatorValueAnimator scaleAnim = IndicatorValueAnimator.ofFloat(1.0F, 0.4F, 1.0F);
            scaleAnim.setDuration(duration);
            scaleAnim.repeatCount = -1;
            scaleAnim.startDelay = delays[i];
            IndicatorValueAnimator.UpdateListener updateListener = new IndicatorValueAnimator.UpdateListener() {
                public void onUpdate(IndicatorValueAnimator animation) {
                    BarPulseDelayedIndicator.this.scaleValues[index] = (Float)animation.getAnimatedValue();
                    BarPulseDelayedIndicator.this.target.postInvalidate();
                }
            };
            if (scaleAnim.updateListeners == null) {
                scaleAnim.updateListeners = new ArrayList<>();
            }
            scaleAnim.updateListeners.add(updateListener);
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }
}
