/* Stand-in for the payway library's Google Play billing module (billing service, not rebuilt): only the members this app calls. */
package pay.cylavik.dorvinia.com.google.google;

import android.app.Activity;

import app.log.Logger;

/**
 * Google Play billing is not reached from here: a purchase is never made, so nothing is paid and
 * the listener hears nothing.
 */
public class GooglePay {
    public void pay(Activity activity, String appId, long userId, long requestTime, String appKey,
                    String productId, int requestCode, OnPayListener listener) {
        Logger.warn("GooglePay: billing unavailable, product %s not bought", productId);
    }
}
