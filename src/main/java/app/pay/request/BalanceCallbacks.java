/*
 * Holds the listener type that receives a loaded coin balance or a failure.
 */
package app.pay.request;

public class BalanceCallbacks {
    public interface BalanceListener {
        void onFailed();
        void onBalance(long balance, boolean balanceOnly);
    }
}
