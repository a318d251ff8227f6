/*
 * Startup task that starts a once-a-minute heartbeat and then loads device info, passing the
 * result to HomeLoadConsumer on a new thread.
 */
package app.home.task.init;

import android.annotation.SuppressLint;

import app.push.HeartbeatConsumer;
import app.push.HeartbeatOwner;
import app.device.DeviceInfoProvider;
import app.util.AppContext;

import io.reactivex.internal.operators.flowable.FlowableInternalHelper;

import java.util.concurrent.TimeUnit;
import com.alibaba.android.alpha.Task;
import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public final class HomePageLoadTask extends Task {
    public HomePageLoadTask() {
        super("HomePageLoadTask");
    }
    @SuppressLint("CheckResult")
    @Override
    public void run() {
        // Ticks once a minute into the heartbeat consumer
        Flowable.interval(0L, 1L, TimeUnit.MINUTES, Schedulers.newThread()).subscribe(new HeartbeatConsumer<>(new HeartbeatOwner()), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);
        // The catch only sees exceptions thrown while the load stream is built or subscribed;
        // errors the stream emits later do not reach it.
        try {
            DeviceInfoProvider.load(AppContext.context).observeOn(Schedulers.newThread()).subscribe(HomeLoadConsumer.INSTANCE, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
