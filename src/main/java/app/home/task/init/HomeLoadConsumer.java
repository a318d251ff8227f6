/*
 * Consumer for device info loaded at startup: it takes the loaded DeviceInfoHolder, fetches
 * identifiers from the application context, and hands them, along with the holder, to a
 * DeviceIdReporter on a new thread.
 */
package app.home.task.init;

import android.content.Context;

import app.util.AppContext;
import app.device.DeviceInfoHolder;
import app.device.IdentifierFetcher;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public final class HomeLoadConsumer<T> implements Consumer {

    public final static HomeLoadConsumer INSTANCE = new HomeLoadConsumer<>();

    @Override
    public final void accept(Object o) {
        // The cast means any emitted item that is not a DeviceInfoHolder throws ClassCastException
        // here.
        DeviceInfoHolder deviceInfoHolder = (DeviceInfoHolder) o;
        Context context = AppContext.context;
        IdentifierFetcher fetcher = new IdentifierFetcher();
        Observable.just(context).flatMap(fetcher::fetchIdentifiers).observeOn(Schedulers.newThread()).subscribe(new DeviceIdReporter(deviceInfoHolder), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
