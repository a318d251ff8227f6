/* Stand-in for the Alipay SDK (outside billing service, not rebuilt): only the members this app calls. */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * No Alipay app or server is reached: every payment answers unpaid. Only a test may set the status
 * that the next payments answer with.
 */
public class PayTask {
    /** "6001": the payment was not made (the user left the cashier). */
    public static volatile String resultStatus = "6001";

    public final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers in Alipay's result form, resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
