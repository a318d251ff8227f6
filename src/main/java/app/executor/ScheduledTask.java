/*
 * TimerTask whose cancel sets a flag read by HandlerScheduler's replay and disposes any Rx work
 * the task has already started.
 */
package app.executor;

import java.util.TimerTask;
import io.reactivex.disposables.Disposable;

public abstract class ScheduledTask extends TimerTask {

    public boolean cancelled = false;
    public Disposable disposable;

    @Override
    public boolean cancel() {
        cancelled = true;
        // Once the task has fired, cancel reports the disposal instead of TimerTask.cancel.
        if (disposable != null) {
            disposable.dispose();
            return disposable.isDisposed();
        }
        return super.cancel();
    }

}
