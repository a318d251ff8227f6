package animation;

import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Stand-in for the animation library's value animator, over the platform's ValueAnimator. The
 * fields are the ones the loading indicators set before start: repeatCount (-1 repeats without
 * end), startDelay in milliseconds and the update listeners, told of each new value.
 */
public class IndicatorValueAnimator extends IndicatorAnimator {
    public interface UpdateListener {
        void onUpdate(IndicatorValueAnimator animation);
    }

    public final ValueAnimator animator;
    public int repeatCount;
    public long startDelay;
    public ArrayList<UpdateListener> updateListeners;

    public IndicatorValueAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    public static IndicatorValueAnimator ofFloat(float... values) {
        return new IndicatorValueAnimator(ValueAnimator.ofFloat(values));
    }

    public IndicatorValueAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    @Override
    public void start() {
        animator.setRepeatCount(repeatCount);
        animator.setStartDelay(startDelay);
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (updateListeners != null) {
                    for (UpdateListener listener : new ArrayList<>(updateListeners)) {
                        listener.onUpdate(IndicatorValueAnimator.this);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void cancel() {
        animator.cancel();
    }
}
