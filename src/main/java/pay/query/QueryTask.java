/*
 * Runnable that OrderQuery posts to start polling. Its first run sends a query at once and then
 * one every 4000 ms on the single scheduler. getAndSet on started makes any later run of the same
 * task do nothing, so one OrderQuery never gets two intervals.
 */
package pay.query;

import app.log.Logger;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import java.util.concurrent.TimeUnit;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class QueryTask implements Runnable {

    public final OrderQuery orderQuery;

    public QueryTask(OrderQuery orderQuery) {
        this.orderQuery = orderQuery;
    }

    @Override
    public void run() {
        if (!this.orderQuery.started.getAndSet(true)) {
            Logger.debug(this.orderQuery.tag + " start query maxRetryCount = " + this.orderQuery.maxRetryCount);
            OrderQuery.queryClient.query(this.orderQuery.orderNo, String.valueOf(this.orderQuery.orderId), new OrderQueryCallback(this.orderQuery));
            this.orderQuery.disposable = Flowable.interval(4000L, 4000L, TimeUnit.MILLISECONDS, Schedulers.single())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            //轮询
                            if (orderQuery.listener != null) {
                                // Each tick builds a new OrderQueryCallback on the same
                                // OrderQuery, so retryCount keeps growing across ticks.
                                OrderQuery.queryClient.query(orderQuery.orderNo, String.valueOf(orderQuery.orderId), new OrderQueryCallback(orderQuery));
                            } else {
                                // The listener is null once a result was delivered or the query
                                // was disposed, so the tick ends its own interval.
                                orderQuery.dispose();
                            }
                        }
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
        }
    }
}
