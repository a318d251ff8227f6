/*
 * OrderQuery sends each poll through one of these, by default a TcpOrderQuery.
 */
package pay.query;

public interface PayQueryClient {

    void query(String orderNo, String orderId, QueryCallback queryCallback);

    interface QueryCallback {

    }
}
