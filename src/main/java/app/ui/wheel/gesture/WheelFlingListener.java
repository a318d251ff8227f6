/*
 * Turns a fling gesture on the wheel into a WheelFlingTask that the wheel's executor repeats to
 * animate inertial scrolling.
 */
package app.ui.wheel.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velmero.common.ui.widget.wheelview.WheelView;

import app.ui.wheel.scroll.WheelFlingTask;

import java.util.concurrent.TimeUnit;

/**
 * 滑动监听器
 */
public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        WheelView wheelView = this.wheelView;
        // This runs before wheelView.future is overwritten below, so the earlier scheduled task
        // can still be reached.
        wheelView.cancelFuture();
        // The task starts at once and repeats with a 5 ms gap. Only the vertical velocity is
        // passed on, and returning true marks the fling as consumed.
        wheelView.future = wheelView.executor.scheduleWithFixedDelay(new WheelFlingTask(wheelView, velocityY), 0L, 5L, TimeUnit.MILLISECONDS);
        return true;
    }
}
