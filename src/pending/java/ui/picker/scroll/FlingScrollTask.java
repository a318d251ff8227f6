/*
 * Each run moves totalScrollY by a tenth of the distance left, at least one pixel, and sends
 * message 1000 after every move. On a non-looping wheel it undoes any step that reaches the first
 * or last item's position.
 */
package ui.picker.scroll;

import com.dorvinia.cylavik.ui.pickerview.view.WheelView;

import java.util.TimerTask;

/**
 * Scrolls the wheel by a given offset in shrinking steps, run as a {@link TimerTask}, and posts
 * message 3000 when done or when an end of a non-looping wheel is reached.
 */
public final class FlingScrollTask extends TimerTask {

    public final WheelView wheelView;
    public int initialDistance;
    public int remainingDistance;
    public int step;

    public FlingScrollTask(WheelView wheelView, int offset) {
        this.wheelView = wheelView;
        this.initialDistance = offset;
        this.remainingDistance = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        // Integer.MAX_VALUE marks the first run, when the offset given to the constructor becomes
        // the distance left.
        if (remainingDistance == Integer.MAX_VALUE) {
            remainingDistance = initialDistance;
        }

        // Truncation shrinks the steps: an offset of 50 gives steps 5, 4, 4, 3 and so on. Once a
        // tenth rounds to 0 the steps become single pixels, until at most 1 pixel is left.
        step = (int) (remainingDistance * 0.1f);
        if (step == 0) {
            step = remainingDistance < 0 ? -1 : 1;
        }

        if (Math.abs(remainingDistance) <= 1) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);
            if (!wheelView.isLoop) {
                float itemHeight = wheelView.getItemHeight();
                // Limits are relative to the start position: with items 40 high, initPosition 2
                // and 10 items, the top is −80 and the bottom 280.
                float topLimitation = -wheelView.getInitPosition() * itemHeight;
                float bottomLimitation =
                        (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
                if (wheelView.getTotalScrollY() <= topLimitation
                        || wheelView.getTotalScrollY() >= bottomLimitation) {
                    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                    wheelView.cancelFuture();
                    wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            wheelView.getHandler().sendEmptyMessage(1000);
            remainingDistance -= step;
        }
    }
}
