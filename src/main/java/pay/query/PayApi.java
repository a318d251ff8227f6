package pay.query;

import android.content.Context;

/**
 * A pay channel that PayManger hands an order to (the QQ wallet registers one in PayRegistry).
 */
public interface PayApi {

    void pay(Context context, String orderNo, long orderId, PayInfo payInfo, PayResultListener listener, long timeout);

    /**
     * The wallet's order parameters, filled by PayManger from the pre-order's payParams.
     */
    class PayInfo {
        public String appId;
        public String merchantId;
        public String prepayId;
        public String nonce;
        public String sign;
        public String callbackScheme;
        public String serialNumber;
        /** Seconds. */
        public long timeStamp;
        public String remark;
        public String signature;
        public String extra;
    }
}
