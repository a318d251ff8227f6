package animation;

import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Stand-in for the animation library's value animator, over the platform's ValueAnimator. The
 * fields are the ones the loading indicators set before start: repeatCount (-1 repeats without
 * end), startDelay in milliseconds and the update listeners, told of each new value.
 */
public class ValueAnimator2 extends Animator2 {
    public interface UpdateListener {
        void onUpdate(ValueAnimator2 animation);
    }

    public final ValueAnimator animator;
    public int repeatCount;
    public long startDelay;
    public ArrayList<UpdateListener> updateListeners;

    public ValueAnimator2(ValueAnimator animator) {
        this.animator = animator;
    }

    public static ValueAnimator2 ofFloat(float... values) {
        return new ValueAnimator2(ValueAnimator.ofFloat(values));
    }

    public ValueAnimator2 setDuration(long duration) {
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
                        listener.onUpdate(ValueAnimator2.this);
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
