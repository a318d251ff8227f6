/*
 * Tracks one order's payment outcome by polling the server. pollTask, a QueryTask, is posted on
 * the main looper, either after 20 s or at once through startPolling, and the started flag lets
 * only the first run begin the 4 s interval. Each answer comes back through OrderQueryCallback,
 * which calls notifyResult. That informs the listener and then disposes, stopping the interval and
 * clearing the listener so later answers go unreported.
 */
package pay.query;

import android.os.Handler;
import android.os.Looper;

import app.log.Logger;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 轮询查单逻辑。20s后未收到服务器的结果通知，则启动轮询，每4s发一次。
 */
public class OrderQuery {

    public Runnable pollTask;
    public final int maxRetryCount;
    public int retryCount;
    public String orderNo;
    public long orderId;
    public PayResultListener listener;

    public String tpType;

    public Disposable disposable;

    public String tag = "PayWay";

    public Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean started = new AtomicBoolean(false);

    public static PayQueryClient queryClient = new TcpOrderQuery();

    public OrderQuery(String orderNo, long orderId, PayResultListener payResultListener, long packageId) {
        this.listener = payResultListener;
        this.orderNo = orderNo;
        this.orderId = orderId;
        // one query per 4000 ms poll interval
        maxRetryCount = (int) Math.rint(packageId / 4000L);
        pollTask = new QueryTask(this);
    }

    public void dispose() {
        Logger.debug(this.tag + " query dispose orderId = " + this.orderId);
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
        this.listener = null;
        this.handler.removeCallbacks(this.pollTask);
    }

    public void notifyResult(int rCode) {
        Logger.log(this.tag + " query notifyResult:" + rCode);
        if (this.listener != null) {
            switch (rCode) {
                case 1:
                    this.listener.onPaySuccess(this.orderId);
                    break;
                default:
                    this.listener.onPayFailed(orderId, rCode);
                    break;
            }
        }
        // Runs even when the listener is already null, so any result after the first is dropped.
        dispose();
    }

    /**
     * 启动轮询
     */
    public void startPolling() {
        if (!this.started.get()) {
            this.handler.removeCallbacks(this.pollTask);
            this.handler.post(this.pollTask);
        }
    }

    public void scheduleQuery() {
        if (!started.get()) {
            handler.postDelayed(pollTask, 20000L);
        }
    }
}
