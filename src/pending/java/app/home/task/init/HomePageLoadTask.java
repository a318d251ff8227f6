package app.home.task.init;

import android.annotation.SuppressLint;

import app.push.HeartbeatConsumer;
import app.push.HeartbeatOwner;
import app.platform.audio.player.info.AppInfo;
import app.util.AppContext;

import io.reactivex.internal.operators.flowable.FlowableInternalHelper;

import java.util.concurrent.TimeUnit;

public final class HomePageLoadTask extends c0.a.a.a.a.g {
    public HomePageLoadTask() {
        super("HomePageLoadTask");
    }
    @SuppressLint("CheckResult")
    @Override
    public void run() {
        // Ticks once a minute into the heartbeat consumer
        v.a.a_2.c(0L, 1L, TimeUnit.MINUTES, v.a.o.a_2.c_3).g(new HeartbeatConsumer<>(new HeartbeatOwner()), v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, FlowableInternalHelper.RequestMax.INSTANCE);
        // Only exceptions thrown while setting up the app-info load are caught and printed; the
        // heartbeat setup above is not guarded.
        try {
            // HomeLoadConsumer receives the loaded result.
            AppInfo.load(AppContext.context).l(v.a.o.a_2.c_3).o(HomeLoadConsumer.INSTANCE, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
