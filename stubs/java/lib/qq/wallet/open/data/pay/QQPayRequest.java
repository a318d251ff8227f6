/* Stand-in for the QQ wallet open-pay SDK (outside billing service, not rebuilt): only the members this app calls. */
package lib.qq.wallet.open.data.pay;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A wallet payment request, put into the intent that opens the QQ wallet.
 */
public class QQPayRequest {
    public String orderNo;
    public String remark;
    public String tokenId;
    public String sign;
    public String appId;
    public String partnerId;
    public String nonce;
    public long timestamp;
    public String signature;
    public String extra;
    public String callbackUrl;

    /** The order, app, merchant, token, nonce and sign must all be given. */
    public boolean isValid() {
        return !TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(partnerId)
                && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(nonce) && !TextUtils.isEmpty(sign)
                && timestamp > 0;
    }

    public void addToBundle(Bundle bundle) {
        bundle.putInt("_mqqpay_baseapi_apimark", 1);
        bundle.putString("_mqqpay_payapi_serialnumber", orderNo);
        bundle.putString("_mqqpay_payapi_remark", remark);
        bundle.putString("_mqqpay_payapi_tokenid", tokenId);
        bundle.putString("_mqqpay_payapi_sig", sign);
        bundle.putString("_mqqpay_baseapi_appid", appId);
        bundle.putString("_mqqpay_payapi_bargainorid", partnerId);
        bundle.putString("_mqqpay_payapi_nonce", nonce);
        bundle.putLong("_mqqpay_payapi_timestamp", timestamp);
        bundle.putString("_mqqpay_payapi_signature", signature);
        bundle.putString("_mqqpay_payapi_extra", extra);
        bundle.putString("_mqqpay_payapi_callbackurl", callbackUrl);
    }
}
