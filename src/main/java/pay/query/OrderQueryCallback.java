/*
 * Handles one query answer for an OrderQuery. It counts the attempt and maps final codes to a
 * result for the listener. It ends the query with -5 once the retry limit is passed, and posts an
 * RDS event once the query has stopped.
 */
package pay.query;

import android.text.TextUtils;

import app.log.Logger;
import app.text.AppUtils2;
import app.util.AppContext;
import com.dorvinia.cylavik.rds.RDSAgent;

import org.json.JSONObject;

public class OrderQueryCallback implements PayQueryClient.QueryCallback {
    public final OrderQuery orderQuery;

    public OrderQueryCallback(OrderQuery orderQuery) {
        this.orderQuery = orderQuery;
    }

    public void onQueryResult(int rCode) {
        OrderQuery orderQuery = this.orderQuery;
        Logger.getLogger("pay").info(AppUtils2.concatToBuilder(" query rCode = ", rCode, ", retry count = ").append(orderQuery.retryCount).toString());
        boolean pending = true;
        // Counted before the limit check, so with maxRetryCount 15 the sixteenth pending answer
        // fails the order with -5.
        orderQuery.retryCount++;
        // 0 becomes success (1), 3 becomes -3 and 4 becomes -1; any other code keeps polling.
        switch (rCode) {
            case 0:
                orderQuery.notifyResult(1);
                pending = false;
                break;
            case 3:
                orderQuery.notifyResult(-3);
                pending = false;
                break;
            case 4:
                orderQuery.notifyResult(-1);
                pending = false;
                break;
            default:
                break;
        }
        if (pending) {
            int maxRetryCount = orderQuery.maxRetryCount;
            if (maxRetryCount > 0 && orderQuery.retryCount > maxRetryCount) {
                orderQuery.notifyResult(-5);
            }
        }

        // report the order result to RDS once the query has stopped
        if (orderQuery.listener == null && !TextUtils.isEmpty(orderQuery.tpType)) {
            // dispose clears the listener, so this also fires for answers that arrive after the
            // query ended; it never fires while tpType is empty.
            long orderId = orderQuery.orderId;
            String tpType = orderQuery.tpType;
            try {
                JSONObject object = new JSONObject();
                object.put("orderId", orderId);
                object.put("tpType", tpType);
                object.put("errMsg", "");
                object.put("rcode", rCode);
                RDSAgent.postEvent(AppContext.context, "EVENT_SUPPORT_KYLIN_TP_ORDER_RESULT", object.toString());
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
