/*
 * Observer whose only action is a debug log when an emitted Boolean is true; completion, errors
 * and subscription are ignored.
 */
package app.sync;

import app.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class SyncStampObserver implements Observer {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            Logger.debug("Save Sync cmd time stamp to file~");
        }
    }
}
