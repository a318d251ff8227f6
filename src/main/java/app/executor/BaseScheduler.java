/*
 * Runs runnables on the RxJava scheduler that each subclass returns from getScheduler, either at
 * once or after a delay kept by the inherited daemon Timer. When the Timer fires, the task sends
 * the runnable down the same Rx path.
 */
package app.executor;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public abstract class BaseScheduler extends TimerScheduler implements Scheduler {

    @Override
    public void execute(Runnable runnable) {
        scheduleDirect(runnable);
    }

    @Override
    public ScheduledTask schedule(Runnable runnable, long delay) {
        ScheduledTask task = createTask(runnable);
        timer.schedule(task, delay);
        return task;
    }

    public abstract io.reactivex.Scheduler getScheduler();

    @Override
    public ScheduledTask createTask(final Runnable runnable) {
        return new ScheduledTask() {
            @Override
            public void run() {
                // Kept so that a cancel after the Timer has fired disposes the Rx work instead.
                disposable = scheduleDirect(runnable);
            }
        };
    }

    /**
     * An exception thrown by the runnable goes to ON_ERROR_MISSING, not to the caller.
     */
    public final Disposable scheduleDirect(Runnable runnable) {
        return Observable.just(runnable)
                .observeOn(getScheduler())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ((Runnable) o).run();
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

}
