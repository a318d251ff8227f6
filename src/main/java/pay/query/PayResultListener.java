/*
 * Receives an order's final outcome; OrderQuery calls it and then clears its listener field.
 */
package pay.query;

public interface PayResultListener {
    void onPaySuccess(long orderId);

    void onPayFailed(long orderId, int reason);
}
