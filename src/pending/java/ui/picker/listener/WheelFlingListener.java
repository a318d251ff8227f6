/*
 * On a fling, cancels any scroll still scheduled on the wheel, then schedules a SmoothScrollTask
 * with the vertical velocity on the wheel's executor. The task runs at once and then 5 ms after
 * each run ends, and its future is stored in scrollFuture so cancelFuture can stop it.
 */
package ui.picker.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorvinia.cylavik.ui.pickerview.view.WheelView;

import ui.picker.scroll.SmoothScrollTask;

import java.util.concurrent.TimeUnit;

/**
 * Starts a {@link SmoothScrollTask} on the wheel when it is flung.
 */
public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.cancelFuture();
        wheelView.scrollFuture = wheelView.executor
                .scheduleWithFixedDelay(new SmoothScrollTask(wheelView, velocityY), 0, 5, TimeUnit.MILLISECONDS);
        return true;
    }
}
