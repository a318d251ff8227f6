/*
 * A velocity above 2000 either way is capped at 2000. Each run moves totalScrollY against the
 * velocity by a hundredth of it, sends message 1000 and brings the velocity 20 closer to zero.
 * Once the velocity is within 20 of zero, the task cancels itself and sends message 2000.
 */
package ui.picker.scroll;

import android.os.Handler;

import com.dorvinia.cylavik.ui.pickerview.view.WheelView;

import java.util.TimerTask;

/**
 * Inertial scroll after a fling, run as a {@link TimerTask}: moves the wheel by a velocity that
 * shrinks on every run and bounces back at the ends unless the wheel loops.
 */
public final class SmoothScrollTask extends TimerTask {

    public final WheelView wheelView;
    public final float velocity;
    public float currentVelocity;

    public SmoothScrollTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.velocity = velocity;
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocity) > 2000f) {
                currentVelocity = velocity > 0 ? 2000 : -2000;
            } else {
                currentVelocity = velocity;
            }
        }

        Handler handler;
        int messageWhat;
        if (Math.abs(currentVelocity) >= 0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelFuture();
            handler = wheelView.getHandler();
            messageWhat = 2000;
        } else {
            // Truncated to whole pixels: 2000 moves 20 and 1980 moves 19; from 2000 it takes 99
            // runs to reach 20.
            int changeY = (int) (currentVelocity / 100);
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() - changeY);
            if (!wheelView.isLoop) {
                float itemHeight = wheelView.getItemHeight();
                float topLimitation = -wheelView.getInitPosition() * itemHeight;
                float bottomLimitation =
                        (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
                // Within a quarter item of an end, that end's limit becomes the position before
                // this move, so a move toward it is undone below.
                if (wheelView.getTotalScrollY() - itemHeight * 0.25 < topLimitation) {
                    topLimitation = wheelView.getTotalScrollY() + changeY;
                } else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottomLimitation) {
                    bottomLimitation = wheelView.getTotalScrollY() + changeY;
                }

                if (wheelView.getTotalScrollY() <= topLimitation) {
                    // A bounce sets the velocity to ±40, which the step below cuts to ±20, so the
                    // next run stops the task and sends 2000.
                    currentVelocity = 40;
                    wheelView.setTotalScrollY((int) topLimitation);
                } else if (wheelView.getTotalScrollY() >= bottomLimitation) {
                    wheelView.setTotalScrollY((int) bottomLimitation);
                    currentVelocity = -40;
                }
            }

            if (currentVelocity < 0.0F) {
                currentVelocity += 20.0F;
            } else {
                currentVelocity -= 20.0F;
            }

            handler = wheelView.getHandler();
            messageWhat = 1000;
        }

        handler.sendEmptyMessage(messageWhat);
    }
}
