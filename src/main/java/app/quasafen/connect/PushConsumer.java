/*
 * RxJava consumer that ignores each emitted item and calls the manager's push callback with 0, 128
 * and the shared empty byte array.
 */
package app.quasafen.connect;

import com.dorvinia.cylavik.quasafen2.remote.AbstractTaskWrapper;
import com.dorvinia.cylavik.quasafen2.service.stn.LongLinkTaskManager;
import io.reactivex.functions.Consumer;

public final class PushConsumer<T> implements Consumer {
    public final LongLinkTaskManager manager;

    public PushConsumer(LongLinkTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object it) {
        this.manager.getPushCallback().onPush(0, 128, AbstractTaskWrapper.EMPTY_BYTES);
    }
}
