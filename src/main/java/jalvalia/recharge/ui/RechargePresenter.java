/*
 * Presenter for the recharge screen that connects the view to balance, goods and payment flows.
 * The constructor builds a PayHandler and a GooglePayHelper that share the same activity and view,
 * and it reports an exposure event on the IO executor. Each server call here first gets a token
 * through ActionDispatcher. It then POSTs a JSON body to a path under PayUrls.baseUrl with the
 * token in a header, and adds the resulting disposable to requestManager. A failed balance query
 * is retried up to three times, and the retry counter is reset when a balance arrives.
 */
package jalvalia.recharge.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import app.log.Logger;
import d.b.c.a.pay.ActionDispatcher;
import d.b.c.a.pay.PayConfig;
import jalvalia.recharge.pay.GooglePayHelper;
import jalvalia.recharge.pay.PayHandler;
import app.pay.request.BalanceCallback;
import app.pay.request.BalanceCallbacks;
import app.pay.request.GoodsQueryCallback;
import app.pay.request.PayUrls;
import app.pay.request.RechargeApi;
import app.stats.event.EventReportTask;
import d.b.c.a.view.PaymentViewContract;
import d.b.c.a.view.PaymentView;
import app.net.http.HttpRequest;
import com.dorvinia.lizhi.jalvalia.R;
import com.dorvinia.lizhi.jalvalia.bean.GoldCoin;
import com.dorvinia.lizhi.jalvalia.bean.PayChannel;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.disposables.CompositeDisposable;

public final class RechargePresenter implements PaymentView,
        BalanceCallbacks.BalanceListener {
    public final Activity activity;
    public final PaymentViewContract<?, ?> view;
    public final String token;
    public final String session;
    public final long userId;
    /**
     * Collects the disposables of the balance and goods requests started here, and of the channel
     * query started by GoodsQueryStarter.
     */
    public final CompositeDisposable requestManager;
    public final PayHandler payHandler;
    public final GooglePayHelper googlePayHandler;

    /**
     * Counts consecutive failed balance queries; only onBalance sets it back to zero.
     */
    public int retryCount;

    public RechargePresenter(Activity activity, PaymentViewContract<?, ?> view, String token, String session, long userId) {
        this.activity = activity;
        this.view = view;
        this.token = token;
        this.session = session;
        this.userId = userId;
        requestManager = new CompositeDisposable();
        // Building the PayHandler also replaces the static OrderQuery.queryClient with one bound
        // to this handler.
        payHandler = new PayHandler(this.activity, this.view, this);
        // GooglePayHelper checks the billing permission once, here, for the lifetime of this
        // presenter.
        googlePayHandler = new GooglePayHelper(this.activity, this.view, this, this.userId);
        ThreadExecutor.IO.executor.execute(new EventReportTask("EVENT_PUBLIC_RECHARGE_CENTER_EXPOSURE")
        );
    }

    /**
     * Static and given the presenter explicitly so that other classes can call it, such as
     * GoodsQueryStarter's callbacks. A null or empty error shows the generic failure string
     * resource; any other error text is shown as it is.
     */
    public static final void showPayError(RechargePresenter presenter, String error) {
        presenter.view.dissProgressDialog();
        (TextUtils.isEmpty(error)
                ? Toast.makeText(presenter.activity, R.string.jalvalia_pay_fail_request, Toast.LENGTH_SHORT)
                : Toast.makeText(presenter.activity, error, Toast.LENGTH_SHORT)
        ).show();
    }

    @Override
    public void setLoading(boolean showLoading) {
        // A token is fetched for every balance query rather than taken from the token field.
        ActionDispatcher.instance.dispatch(new ActionDispatcher.Action() {
            @Override
            public void execute(String result) {
                // A missing token counts as a failed query, so it goes through the same retry path
                // as a failed request.
                if (TextUtils.isEmpty(result))
                    onFailed();
                else {
                    BalanceCallbacks balanceCallbacks = new BalanceCallbacks();
                    HttpRequest.Builder builder = new HttpRequest.Builder();
                    builder.url = PayUrls.baseUrl + "/recharge/queryAccessBalance";
                    builder.contentType = "application/json;charset=UTF-8";
                    builder.method = "POST";
                    builder.headers.put("token", result);
                    JSONObject body = new JSONObject();
                    // If building the body throws, bytes stays null and is still passed to
                    // builder.body.
                    byte[] bytes = null;
                    try {
                        body.put("appId", PayConfig.payAppId);
                        body.put("userId", userId);
                        bytes = body.toString().getBytes();
                    } catch (JSONException ignore) {
                    }
                    builder.body(bytes);
                    // The callback is given this presenter and the showLoading flag.
                    requestManager.add(builder.build().execute(
                            new BalanceCallback(balanceCallbacks, RechargePresenter.this, showLoading)));
                }
            }
        });
    }

    @Override
    public void onFailed() {
        // Retry the balance query a few times before giving up
        if (retryCount < 3) {
            // Worked example: the first failure moves retryCount from 0 to 1 and retries with
            // showLoading false. After three retries retryCount is 3, so the fourth failure shows
            // the toast. The counter is not reset here, so any later failure goes straight to the
            // toast until onBalance resets it.
            retryCount++;
            setLoading(false);
        } else {
            Toast.makeText(activity, R.string.jalvalia_pay_fail_request,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showChannel(final PayChannel channel, int qgPayWay) {
        // The chosen channel is shown at once, before its goods have loaded.
        view.showSelectedPayChannel(channel, qgPayWay);
        ActionDispatcher.instance.dispatch(new ActionDispatcher.Action() {
            @Override
            public void execute(String result) {
                if (TextUtils.isEmpty(result)) {
                    showPayError(RechargePresenter.this, "token 为空");
                } else {
                    // GoodsQueryCallback refills this RechargeApi instance's goldCoins list and
                    // passes that list to onGoodsLoaded.
                    RechargeApi api = RechargeApi.INSTANCE;
                    // The channel's method code is put in the request body to fetch that channel's
                    // goods.
                    String pMethodCode = channel.getPMethodCode();
                    RechargeApi.GoldCoinCallback goldCoinCallback = new RechargeApi.GoldCoinCallback() {
                        @Override
                        public void onGoodsLoaded(List<GoldCoin> callback) {
                            Logger.tag("Jalvalia-Rechage").info("onQueryGoodsSuccess");
                            // The coins are shown before the progress dialog is dismissed; on
                            // failure, showPayError dismisses the dialog itself.
                            view.showGoldCoins(callback);
                            view.dissProgressDialog();
                        }

                        @Override
                        public void onFailed(String error) {
                            Logger.tag("Jalvalia-Rechage").info("onQueryGoodsFail");
                            showPayError(RechargePresenter.this, error);
                        }
                    };
                    HttpRequest.Builder builder = new HttpRequest.Builder();
                    builder.url = PayUrls.baseUrl + "/recharge/queryRechargeGoods";
                    builder.contentType = "application/json;charset=UTF-8";
                    builder.headers.put("token", result);
                    JSONObject body = new JSONObject();
                    byte[] bytes = null;
                    try {
                        body.put("payAppId", PayConfig.payAppId);
                        body.put("clientVersion", PayConfig.appVersion);
                        body.put("source", "1");
                        body.put("pMethodCode", pMethodCode);
                        bytes = body.toString().getBytes();
                    } catch (JSONException ignore) {
                    }
                    builder.body(bytes);
                    builder.method = "POST";
                    // Like the balance request, the goods request's disposable is added to
                    // requestManager.
                    requestManager.add(builder.build().execute(
                            new GoodsQueryCallback(api, goldCoinCallback)));
                }
            }
        });
    }

    @Override
    public void showCoin(GoldCoin goldCoin, int index) {
        // Only forwards the selection to the view; no request is made.
        view.showSelectedCoin(goldCoin, index);
    }

    @Override
    public void onBalance(long purse, boolean b) {
        view.showBalance(purse, b);
        // A successful balance resets the retry budget, so a later failure gets three retries
        // again.
        retryCount = 0;
    }
}
