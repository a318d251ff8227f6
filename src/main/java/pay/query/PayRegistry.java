/*
 * Single shared holder for a monitor, a pay channel and a PayApi; nothing here sets them.
 */
package pay.query;

public final class PayRegistry {

    public static final PayRegistry instance = new PayRegistry();

    public PayMonitor monitor;

    public AliPayChannel payWay;

    public PayApi resultCallback;
}
