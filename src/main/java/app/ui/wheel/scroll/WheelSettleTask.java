/*
 * Eases the wheel toward a target offset while a scheduler repeats it. Each run moves totalScrollY
 * by a tenth of the remaining distance, but at least one unit, and requests a redraw with 1000. It
 * cancels its future and sends 3000 for the selection callback once one unit or less remains. In
 * non-loop mode, it also ends when a step reaches the first or last item's bound.
 */
package app.ui.wheel.scroll;

import com.velmero.common.ui.widget.wheelview.WheelView;

import java.util.TimerTask;

public final class WheelSettleTask extends TimerTask {
  /* 剩余距离 */
  public int remainingDistance;
  /* 要移动的总距离 */
  public int totalDistance;
  /* 实际每次滚动距离 */
  public int step;
  public final WheelView wheelView;

  public WheelSettleTask(WheelView wheelView, int totalDistance) {
    super();
    this.wheelView = wheelView;
    this.totalDistance = totalDistance;
    // Integer.MAX_VALUE means totalDistance has not yet been copied into remainingDistance.
    remainingDistance = Integer.MAX_VALUE;
    step = 0;
  }

  @Override
  public final void run() {
    if (remainingDistance == Integer.MAX_VALUE) {
      remainingDistance = totalDistance;
    }

    // 每帧移动剩余距离的 0.1 作为缓动系数，实现越接近目标越慢的滑动效果。
    // 若步长为0，则手动设置最小位移。
    step = (int) (remainingDistance * 0.1f);
    // Example with totalDistance 50: steps of 5, 4, 4 and 3 leave 45, 41, 37 and 34. Below 10 the
    // cast gives 0, so the wheel moves by 1 until 1 remains.
    if (step == 0) {
      step = remainingDistance < 0 ? -1 : 1;
    }

    // 结束条件
    // 如果剩下的距离小于等于1，则停止动画，并执行回调。
    // 返回发送消息3000。
    if (Math.abs(remainingDistance) <= 1) {
      wheelView.cancelFuture();
      wheelView.getHandler().sendEmptyMessage(3000);
    } else {
      // 若没达到目标，则移动中心y坐标
      wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);

      // 非循环模式
      if (!wheelView.isLoop) {
        float itemHeight = wheelView.getItemHeight();
        float top = -wheelView.getInitPosition() * itemHeight;
        float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;

        // 如果中心位置高于最顶端 或者 低于最低端，则重置距离。
        if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
          // Reaching a bound exactly also counts. The step is undone so the wheel rests at its
          // previous position, and remainingDistance is left as it is because the task ends.
          wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
          // 达到边界，则停止动画，发送3000消息回调。
          wheelView.cancelFuture();
          wheelView.getHandler().sendEmptyMessage(3000);
          return;
        }
      }
      // 若没到达目标位置，则发送1000消息绘制。
      wheelView.getHandler().sendEmptyMessage(1000);
      remainingDistance -= step;
    }
  }
}
