/*
 * Reports the wheel's current item to its itemSelectedListener. WheelMessageHandler posts this
 * only after a settle finishes, and only when a listener is set.
 */
package app.ui.wheel;

import com.velmero.common.ui.widget.wheelview.WheelView;

public class WheelItemSelectRunnable implements Runnable {

    public final WheelView wheelView;

    public WheelItemSelectRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        wheelView.itemSelectedListener.onWheelScrolled(wheelView.getCurrentItem());
    }
}
