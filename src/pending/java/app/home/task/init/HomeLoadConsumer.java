package app.home.task.init;

import android.content.Context;

import app.util.AppContext;
import app.device.DeviceInfoHolder;
import app.device.IdentifierFetcher;

import v.a.l.c;

/**
 * Receives the loaded DeviceInfoHolder and reports device identifiers for it.
 */
public final class HomeLoadConsumer<T> implements c {

    public final static HomeLoadConsumer INSTANCE = new HomeLoadConsumer<>();

    @Override
    public final void accept(Object o) {
        // Any other value type throws ClassCastException here.
        DeviceInfoHolder deviceInfoHolder = (DeviceInfoHolder) o;
        Context context = AppContext.context;
        IdentifierFetcher fetcher = new IdentifierFetcher();
        // Identifiers are fetched using the app context, then passed with the holder to
        // DeviceIdReporter.
        v.a.c.j(context).h(fetcher::fetchIdentifiers).l(v.a.o.a_2.c_3).o(new DeviceIdReporter(deviceInfoHolder), v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3);
    }
}
