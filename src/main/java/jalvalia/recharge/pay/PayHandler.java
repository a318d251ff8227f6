/*
 * Drives the order and payment steps for a selected coin and reports each result to the view.
 * requestOrder creates a pre-order. Its callback, onSuccess2, passes the order id and pay
 * parameters to PayManger with this handler as the result listener. onPaySuccess and onPayFailed
 * then queue a PayResultTask on the IO executor and update the view; success also asks the
 * presenter for a fresh balance. The constructor installs a static order-query client that fetches
 * a token before it queries order status. disposeTasks cancels the two stored request disposables.
 */
package jalvalia.recharge.pay;

import android.app.Activity;
import android.text.TextUtils;

import app.log.Logger;
import d.b.c.a.pay.ActionDispatcher;
import d.b.c.a.pay.PayConfig;
import app.pay.request.PreOrderApi;
import app.pay.request.RechargeApi;
import app.stats.event.PayResultTask;
import d.b.c.a.view.PaymentViewContract;
import d.b.c.a.view.PaymentView;
import com.dorvinia.lizhi.jalvalia.bean.GoldCoin;
import com.dorvinia.lizhi.jalvalia.bean.PreventOrder;
import com.dorvinia.cylavik.payway.PayManger;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

import pay.query.OrderQuery;
import pay.query.OrderQueryCallback;
import pay.query.PayQueryClient;
import pay.query.PayResultListener;

import org.json.JSONObject;
import java.lang.ref.WeakReference;
import io.reactivex.disposables.Disposable;

public class PayHandler implements PreOrderApi.PreOrderCallback, PayResultListener {
    public Activity activity;
    public PaymentViewContract view;
    /**
     * Handed to PayManger in onSuccess2 and reset to null only after that call returns normally.
     */
    public PayManger.PayChannel payChannel = null;
    public Disposable orderTask;
    public Disposable paymentTask;
    /**
     * requestOrder sends this field as the first pre-order argument and its own orderNo parameter
     * as a later one.
     */
    public String orderNo;
    public PaymentView presenter;
    /**
     * Reported in every PayResultTask, whether the payment succeeded or failed.
     */
    public GoldCoin selectedCoin;
    public boolean hasAlipay = false;
    public boolean hasOtherSdk = false;
    public boolean hasThirdSdk = false;

    public PayHandler(Activity activity, PaymentViewContract view, PaymentView presenter) {
        this.activity = activity;
        this.view = view;
        this.presenter = presenter;
        // Detect which optional payment SDKs are on the classpath
        try {
            // Class.forName throws when the class is absent, which leaves the flag false; the same
            // check is repeated for each of the three flags.
            Class clz = Class.forName("com.alipay.sdk.app.PayTask");
            if (null != clz)
                hasAlipay = true;
        } catch (Exception ignore) {
        }

        try {
            Class clz = Class.forName("d.x.b.a.f.b");
            if (null != clz)
                hasOtherSdk = true;
        } catch (Exception ignore) {
        }

        try {
            Class clz = Class.forName("d.x.c.a.a.a");
            if (null != clz)
                hasThirdSdk = true;
        } catch (Exception ignore) {
        }

        // Order status queries first fetch a fresh token
        final WeakReference<PayHandler> handlerRef = new WeakReference<>(this);
        // The query client is static and is replaced by each new PayHandler. The lambda holds only
        // a weak reference, so the handler can still be collected; once it has been, the token
        // arrives and the query is dropped without calling the callback.
        OrderQuery.queryClient = (orderNo, orderId, callback) -> ActionDispatcher
                .getInstance().dispatch(
                        token -> {
                            PayHandler handler = handlerRef.get();
                            if (handler != null) {
                                handler.startAlipay(callback, orderNo, orderId, token);
                            }
                        }
                );
    }

    @Override
    public void onSuccess2(PreventOrder callback) {
        // The pre-order request has delivered its result, so its disposable is released here.
        orderTask.dispose();
        view.dissProgressDialog();
        try {
            // A non-numeric order id (NumberFormatException) or malformed pay params
            // (JSONException) land in the catch below and go through onFailed.
            PayManger.INSTANCE.pay(payChannel, activity,
                    PayConfig.payAppId,
                    Long.parseLong(callback.getOrderId()),
                    new JSONObject(callback.getPayParams()),
                    this, 0L);
            payChannel = null;
        } catch (Exception e) {
            Logger.tag("Jalvalia-Rechage").debug(e);
            onFailed();
        }
    }

    @Override
    public void onPayFailed(long orderId, int errorCode) {
        view.showPayFail();
        ThreadExecutor.IO.executor.execute(new PayResultTask(
                false, selectedCoin, orderNo));
    }

    @Override
    public void onPaySuccess(long orderId) {
        ThreadExecutor.IO.executor.execute(new PayResultTask(
                true, selectedCoin, orderNo));
        view.setResult(1);
        view.showPaySuccess();
        // Passing true re-queries the balance through the presenter after a successful payment.
        presenter.setLoading(true);
        Logger.tag("Jalvalia-Rechage").debug("Pay Success，requestBalance");
    }

    public void startAlipay(PayQueryClient.QueryCallback queryCallback, String orderNo, String outTradeNo,
                            String token) {
        // An empty token is reported to the query callback as result 3, and no network request is
        // made.
        if (TextUtils.isEmpty(token)) {
            ((OrderQueryCallback) queryCallback).onQueryResult(3);
        } else {
            // Keeping the disposable lets disposeTasks cancel an order-status query that is still
            // running.
            paymentTask = RechargeApi.INSTANCE.queryOrderStatus(token, orderNo, outTradeNo, queryCallback);
        }
    }

    public void requestOrder(GoldCoin goldCoin, String orderNo) {
        // With no order number, onFailed is posted to the main executor rather than called
        // directly, and no request is made.
        if (TextUtils.isEmpty(orderNo)) {
            ThreadExecutor.MAIN.executor.execute(this::onFailed);
        } else {
            orderTask = new PreOrderApi().createPreOrder(this.orderNo,
                    goldCoin.getGoodsId(), 1, "", orderNo, this);
        }
    }


    @Override
    public void onFailed() {
        // The null check is needed because onFailed can run before any pre-order was started, for
        // example on the empty-order-number path.
        if (orderTask != null) {
            orderTask.dispose();
        }
        // Result 2 marks a failure, while onPaySuccess sets 1.
        view.setResult(2);
        view.dissProgressDialog();
        view.showPayFail();
    }

    public void disposeTasks() {
        // Each task is disposed only when it exists and is still live; the progress dialog is
        // dismissed either way.
        if (orderTask != null && !orderTask.isDisposed()) {
            orderTask.dispose();
        }
        if (paymentTask != null && !paymentTask.isDisposed()) {
            paymentTask.dispose();
        }
        view.dissProgressDialog();
    }


}
