/*
 * Sends one order status request per query call. It wraps the order in an OrderStatusScene,
 * registers a timeout trigger for it in the shared scene queue, and hands a task wrapper with cmd
 * 273 to the service proxy's task queue. A failed dispatch ends the scene through onSceneEnd,
 * while a missing network or a full queue is reported on the task wrapper instead. The scene
 * reports back to this object as its OrderStatusCallback.
 */
package pay.query;

import quasafen.scene.QuasaFenSceneQueue;
import quasafen.scene.SceneTaskWrapper;
import quasafen.scene.SceneTimeoutTask;
import app.log.Logger;
import app.util.NetworkUtils;
import app.util.ConditionTrigger;
import com.dorvinia.cylavik.quasafen2.remote.AbstractTaskWrapper;
import com.dorvinia.cylavik.quasafen2.remote.QuasaFenSvcProxy;
import java.util.concurrent.TimeUnit;
import app.pay.order.OrderInfo;
import app.pay.order.OrderRequestData;
import app.pay.order.OrderStatusScene;
import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableTakeUntilPredicate;
import io.reactivex.schedulers.Schedulers;

public class TcpOrderQuery implements PayQueryClient, OrderStatusScene.OrderStatusCallback {

    @Override
    public void query(String orderNo, String orderId, QueryCallback queryCallback) {
        // OrderQuery shares one static TcpOrderQuery, so each call replaces the callback stored by
        // the one before.
        this.callback = queryCallback;
        Logger.getLogger("payway").debug("use tcp result query");
        // QueryTask passes String.valueOf of a long, so this parse does not throw for it.
        OrderStatusScene scene = new OrderStatusScene(orderNo, Long.parseLong(orderId));
        scene.callback2 = this;
        // queue the scene with a timeout guard, then dispatch it as cmd 273
        QuasaFenSceneQueue sceneQueue = QuasaFenSceneQueue.Holder.INSTANCE;
        int result = 0;
        ConditionTrigger timeoutTimer = new ConditionTrigger(new SceneTimeoutTask(sceneQueue, scene), false, false);
        sceneQueue.sceneTasks.put(scene, timeoutTimer);
        // One second beyond totalTimeout, which is set below from the same getSafeTimeout(60000)
        // call.
        long timeout = AbstractTaskWrapper.Companion.getSafeTimeout(60000L) + 1000L;
        timeoutTimer.dispose();
        // An enabled trigger fires every timeout ms, otherwise once; the stop predicate then ends
        // the stream after the first value it accepts.
        Observable observable = (timeoutTimer.enabled ? Observable.interval(timeout, timeout, TimeUnit.MILLISECONDS, Schedulers.computation()) : Observable.timer(timeout, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.newThread()).observeOn(timeoutTimer.scheduler).map(timeoutTimer::executeTrigger).onErrorReturn(ConditionTrigger::handleError);
        Predicate stopPredicate = (Predicate<Boolean>) ConditionTrigger::negate;
        ObjectHelper.requireNonNull(stopPredicate, "stopPredicate is null");
        timeoutTimer.disposable = new ObservableTakeUntilPredicate<>(observable, stopPredicate).subscribe();
        org.slf4j.Logger logger = SceneTaskWrapper.LOG;
        scene.getCmdId();
        logger.info("sending scene cmdId={}", 273);
        scene.sceneQueue = sceneQueue;
        OrderRequestData requestData = scene.payload;
        OrderInfo orderInfo = requestData.orderInfo;
        orderInfo.orderNumber = scene.orderNo;
        orderInfo.orderId = scene.userId;
        if (scene.reqResp == null) {
            scene.reqResp = requestData;
        }
        // Traced: a scene at -99 becomes 1, passes the check below and drops to 0, so the same
        // scene could not dispatch again.
        if (scene.cmdId == -99) {
            scene.cmdId = 1;
        }
        if (scene.cmdId <= 0) {
            SceneTaskWrapper.LOG.info("dispatch failed, scene limited for security, current limit={}", 1);
            result = -1;
        } else {
            scene.cmdId--;
            scene.onDispatch();
            scene.canceled = false;
            SceneTaskWrapper taskWrapper = new SceneTaskWrapper(requestData, scene);
            scene.taskWrapper = taskWrapper;
            taskWrapper.getProperties().putInt("totalTimeout", (int) AbstractTaskWrapper.Companion.getSafeTimeout((int) 60000L));
            taskWrapper.cmdId = 273;
            taskWrapper.getProperties().putInt("cmdId", 273);
            taskWrapper.getProperties().putBoolean("needAuth", true);
            try {
                QuasaFenSvcProxy proxy = QuasaFenSvcProxy.INSTANCE;
                int errCode;
                // These two paths report through reportStatus and leave result at 0, so onSceneEnd
                // is not called for them.
                if (!NetworkUtils.isNetworkAvailable(null)) {
                    Logger.warn("send failed, the network is unavailable.");
                    errCode = -6;
                    taskWrapper.reportStatus(-1, 2, errCode);
                } else if (!QuasaFenSvcProxy.INSTANCE.getTaskQueue().offerLast(taskWrapper, 1000L, TimeUnit.MILLISECONDS)) {
                    // offerLast waits up to 1000 ms for queue space before this -3 is reported.
                    errCode = -3;
                    taskWrapper.reportStatus(-1, 2, errCode);
                }
            } catch (Exception e) {
                // Only an exception from the send path makes dispatch count as failed here.
                result = -1;
            }
        }
        if (result < 0) {
            sceneQueue.onSceneEnd(3, -1, "doScene failed", scene);
        }
    }

    public QueryCallback callback;
}
