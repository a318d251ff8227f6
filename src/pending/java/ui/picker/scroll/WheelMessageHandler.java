package ui.picker.scroll;

import android.os.Handler;
import android.os.Message;

import com.dorvinia.cylavik.ui.pickerview.view.WheelView;

import ui.picker.callback.ItemSelectedRunnable;

/**
 * Handles the messages sent by the scroll tasks: 1000 redraws the wheel, 2000 settles it after a
 * fling, 3000 notifies the selection listener after a short delay.
 */
public final class WheelMessageHandler extends Handler {

    public final WheelView wheelView;

    public WheelMessageHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message message) {
        // These codes must match those sent by SmoothScrollTask and FlingScrollTask.
        switch (message.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                // Settles after a fling, so the wheel lines up on an item.
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case 3000:
                if (wheelView.onItemSelectedListener != null) {
                    // The selection is reported 200 ms later, and only when a listener is set.
                    wheelView.postDelayed(new ItemSelectedRunnable(wheelView), 200L);
                }
                break;
        }
    }
}
