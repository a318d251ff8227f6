/*
 * Receives the codes that the fling and settle tasks send from their scheduler threads and acts on
 * them on this handler's thread. Code 1000 redraws the wheel, 2000 starts the alignment scroll
 * after a fling, and 3000 schedules the selection callback.
 */
package app.ui.wheel.scroll;

import android.os.Handler;
import android.os.Message;

import com.velmero.common.ui.widget.wheelview.WheelView;

import app.ui.wheel.WheelItemSelectRunnable;

public final class WheelMessageHandler extends Handler {

    public final WheelView wheelView;

    public WheelMessageHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                this.wheelView.invalidate();
                return;
            case 2000: // 惯性滚动结束 → 开始对齐
                this.wheelView.smoothScroll(WheelView.ACTION.FLING);
                return;
            case 3000: //settle 停止后执行回调
                if (this.wheelView.itemSelectedListener != null) {
                    // Other codes are ignored. Without a listener, settling ends with no callback.
                    this.wheelView.postDelayed(new WheelItemSelectRunnable(this.wheelView), 100L); // 延迟回调
                }
        }
    }
}
