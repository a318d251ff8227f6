/*
 * Starts an Alipay payment and settles it through order polling. pay drops any earlier OrderQuery
 * and creates one that polls in 20 s. It then runs the SDK PayTask on an io thread and posts the
 * result string to resultHandler on the main looper. There the result status decides the outcome:
 * 6001 fails the query at once with -4, and any other status starts polling immediately.
 * orderQuery and orderId are shared between pay and the handler, and the handler acts on whichever
 * query pay set last.
 */
package pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.download.CoroutineUtils;
import app.log.Logger;
import app.text.AppUtils2;
import com.alipay.sdk.app.PayTask;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import pay.lizhifm.yibasan.com.alipay.R;
import pay.query.OrderQuery;
import pay.query.AliPayChannel;
import pay.query.PayResultListener;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public final class AliPayWay implements AliPayChannel {

    /**
     * Shared single instance; its orderQuery field carries state from one pay call to the next.
     */
    public static final AliPayWay instance = new AliPayWay();

    public OrderQuery orderQuery;

    public long orderId;

    @SuppressLint("CheckResult")
    public void pay(final Activity activity, String orderNo, final long orderId, String payInfo, PayResultListener listener, long packageId) {
        CoroutineUtils.showToast(activity, activity.getString(R.string.toast_pay_alipay));
        // Disposing the old query removes its pending poll and clears its listener, so an earlier
        // payment can no longer report into the new one.
        if (orderQuery != null) {
            orderQuery.dispose();
            orderQuery = null;
        }
        orderQuery = new OrderQuery(orderNo, orderId, listener, packageId);
        // Queues the first poll 20 s out, so the order is still queried if the SDK call throws or
        // payInfo is empty and no message ever reaches resultHandler.
        orderQuery.scheduleQuery();
        orderQuery.tpType = "alipay";
        this.orderId = orderId;

        Logger.debug("PayWay_ALiPay pay payInfo = " + payInfo);
        // The payment call runs on the scheduler given to observeOn; its result goes back through
        // resultHandler so it is handled on the main looper.
        Flowable.just(payInfo)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String payInfo = (String) o;
                        try {
                            PayTask alipay = new PayTask(activity);
                            // With an empty payInfo nothing is posted or reported, and only the
                            // delayed poll settles the order.
                            if (!TextUtils.isEmpty(payInfo)) {
                                String result = alipay.pay(payInfo, false);
                                Logger.info("PayWay_ALiPay pay result :%s", result);
                                Message msg = new Message();
                                // 8 is the tag resultHandler checks for, so both places must use
                                // the same value.
                                msg.what = 8;
                                msg.obj = result;
                                resultHandler.sendMessage(msg);
                                CoroutineUtils.reportEvent(orderId, "alipay", "", "EVENT_SUPPORT_KYLIN_TP_START");
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                            CoroutineUtils.reportEvent(orderId, "alipay", e + "", "EVENT_SUPPORT_KYLIN_TP_START");
                        }
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
    }

    public Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while no query is set are dropped.
            if (msg.what == 8 && orderQuery != null) {
                try {
                    // A null or unparsable result leaves resultStatus null, which falls through to
                    // polling.
                    PayInfo payResult = new PayInfo((String) msg.obj);
                    Logger.getLogger("PayWay_ALiPay").info("handler payResult:" + payResult);
                    String resultStatus = payResult.resultStatus;
                    if ("6001".equals(resultStatus)) {
                        orderQuery.notifyResult(-4);
                    } else {
                        CoroutineUtils.reportEvent(orderId, "alipay", "", "EVENT_SUPPORT_KYLIN_TP_RESULT");

                        // any other status is settled by querying the order
                        orderQuery.startPolling();
                    }
                } catch (Exception e) {
                    CoroutineUtils.reportEvent(orderId, "alipay", "", "EVENT_SUPPORT_KYLIN_TP_RESULT");

                    orderQuery.startPolling();
                    Logger.getLogger("PayWay_ALiPay").debug(AppUtils2.exceptionMessage(e, AppUtils2.newBuilderWith("handleMessage exception:")));
                }
            }
        }
    };
}
