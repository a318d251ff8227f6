/*
 * Animates inertial scrolling of the wheel, one step for each run while a scheduler repeats it.
 * The first run clamps the fling velocity. Each run then moves totalScrollY by a hundredth of the
 * velocity and shrinks it by 20 toward zero. In non-loop mode, the position is held between the
 * first and last item. Each step requests a redraw with code 1000. Once the speed is small, the
 * task cancels its future and requests alignment with code 2000.
 */
package app.ui.wheel.scroll;

import android.os.Handler;

import com.velmero.common.ui.widget.wheelview.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
    public final WheelView wheelView;
    public final float initialVelocity;
    public float remainingVelocity;

    public WheelFlingTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
        // Integer.MAX_VALUE marks that run has not yet picked up the initial velocity.
        this.remainingVelocity = (float) Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        Handler handler;
        WheelView wheelView;
        int msgType;
        if (this.remainingVelocity == (float) Integer.MAX_VALUE) {
            // Limits the speed to ±2000. For example, -3500 becomes -2000, while 1500 is kept.
            this.remainingVelocity = Math.abs(this.initialVelocity) > 2000.0F ? (this.initialVelocity > 0.0F ? 2000.0F : -2000.0F) : this.initialVelocity;
        }

        float abs = Math.abs(this.remainingVelocity);
        float limit = 20.0F;
        // The task stops once the speed is within 20. From 2000 this takes 99 decrements of 20.
        if (abs >= 0.0F && Math.abs(this.remainingVelocity) <= limit) {
            wheelView = this.wheelView;
            wheelView.cancelFuture();
            handler = this.wheelView.getHandler();
            msgType = 2000;
        } else {
            // 计算实际滚动位移
            int delta = (int) (this.remainingVelocity / (float) 100);
            // A positive velocity lowers totalScrollY. At 2000 the step is 20, at 150 it is 1, and
            // below 100 it is 0.
            this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - delta);
            // 非循环模式
            if (!this.wheelView.isLoop) {
                float itemHeight = this.wheelView.getItemHeight();
                float top = (float) (-this.wheelView.getInitPosition()) * itemHeight;
                float bottom = (float) (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
                // 如果当前滚动位置减去四分之一 item 高度低于顶部限制，更新 top
                if (this.wheelView.getTotalScrollY() - itemHeight * 0.25D < (double) top) {
                    // Near the top, top becomes the position before this step. A step that moved
                    // upward is then undone below, while a step moving away from the edge passes.
                    top = this.wheelView.getTotalScrollY() + delta;
                // 如果当前滚动位置加上四分之一 item 高度超过底部限制，更新 bottom
                } else if (this.wheelView.getTotalScrollY() + itemHeight * 0.25D > (double) bottom) {
                    bottom = this.wheelView.getTotalScrollY() + delta;
                }

                if (this.wheelView.getTotalScrollY() <= top) {
                    // At an edge, the speed becomes ±40. The decrement below turns it into ±20, so
                    // the next run ends the fling and requests alignment.
                    this.remainingVelocity = 40.0F;
                    this.wheelView.setTotalScrollY((int) top);
                } else if (this.wheelView.getTotalScrollY() >= bottom) {
                    this.wheelView.setTotalScrollY((int) bottom);
                    this.remainingVelocity = -40.0F;
                }
            }

            // 减小速度，实现减速滚动
            if (this.remainingVelocity < 0.0F) {
                this.remainingVelocity += 20.0F;
            } else {
                // For example, 1980 becomes 1960, and -40 becomes -20.
                this.remainingVelocity -= 20.0F;
            }

            handler = this.wheelView.getHandler();
            msgType = 1000;
        }

        // 发送刷新或修正消息
        handler.sendEmptyMessage(msgType); // 发送重绘 or 惯性结束或对齐
    }
}
