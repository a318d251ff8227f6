/*
 * Starts Google Play purchases for a GoldCoin when the app holds the billing permission. The
 * constructor checks that permission once and stores the result in billingAvailable; only when it
 * is granted does it register GoogleConversionRequest as the custom request type. After that, pay
 * either reports a failure to the view or sends the coin's internal purchase code through a
 * GooglePay instance that is created lazily and then reused.
 */
package jalvalia.recharge.pay;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import app.log.Logger;
import d.b.c.a.pay.PayConfig;
import d.b.c.a.view.PaymentViewContract;
import d.b.c.a.view.PaymentView;
import com.dorvinia.lizhi.jalvalia.bean.GoldCoin;

import pay.cylavik.dorvinia.com.google.google.GooglePay;
import pay.cylavik.dorvinia.com.google.google.OnPayListener;
import pay.cylavik.dorvinia.com.google.google.request.RequestFactory;

public class GooglePayHelper {
    public Activity activity;
    public PaymentViewContract view;
    public final boolean billingAvailable;
    /**
     * Declared as Object and cast back in pay; it stays null until the first successful pay call.
     */
    public Object googlePay;
    public final long userId;

    public GooglePayHelper(Activity activity, PaymentViewContract view,
                           PaymentView presenter, long userId) {
        this.activity = activity;
        this.view = view;
        this.userId = userId;
        // Google billing is only used when the billing permission is granted
        boolean available = false;
        try {
            // Any exception thrown by the permission check leaves billingAvailable false, just as
            // a denied permission does.
            int permissionState = PermissionChecker.checkSelfPermission(activity,
                    "com.android.vending.BILLING");
            available = permissionState == PackageManager.PERMISSION_GRANTED;
        } catch (Exception ignore) {
        }
        this.billingAvailable = available;
        if (billingAvailable) {
            // The request type is registered only in the granted case, before any GooglePay
            // instance exists.
            RequestFactory.setCustomRequest(GoogleConversionRequest.class);
        }
    }

    public void pay(GoldCoin goldCoin, String orderNo) {
        if (!billingAvailable) {
            Logger.tag("Jalvalia-Rechage").warn("没有依赖谷歌支付的 payway 库，请检查");
            view.showPayFail();
        } else {
            // The purchase gets the current time in milliseconds and the coin's internal purchase
            // code, together with PayConfig's app id and key.
            if (googlePay == null) {
                googlePay = new GooglePay();
            }
            ((GooglePay) googlePay).pay(activity, PayConfig.payAppId, userId,
                    System.currentTimeMillis(), PayConfig.appKey,
                    goldCoin.getInternalPurchaseCode(), 10001, new OnPayListener() {
                    });
        }
    }
}
