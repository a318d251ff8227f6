/*
 * Wraps a Condition with an enabled flag, a scheduler and a subscription handle. executeTrigger,
 * negate and handleError have the shapes of RxJava function callbacks: one maps a Long tick to the
 * condition's result, one inverts that result, and one turns an error into false.
 */
package app.util;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import app.log.Logger;
import io.reactivex.schedulers.Schedulers;

public class ConditionTrigger {
    public final Condition condition;
    public boolean enabled;

    /**
     * onMainThread selects the Android main thread scheduler; otherwise Schedulers.single() is used.
     */
    public ConditionTrigger(final Condition condition, boolean enabled, boolean onMainThread) {
        this.condition = condition;
        this.enabled = enabled;
        scheduler = onMainThread ? AndroidSchedulers.mainThread() : Schedulers.single();
    }

    /**
     * Starts as the already-disposed constant, so dispose() before any subscription does nothing.
     */
    public Disposable disposable = DisposableHelper.DISPOSED;
    /**
     * Field initializers run before the constructor body, so the constructor replaces this null.
     */
    public Scheduler scheduler = null;

    public Boolean executeTrigger(Long id) throws Exception {
        return condition.execute();
    }

    public static boolean negate(Boolean b) throws Exception {
        return !b;
    }

    public static Boolean handleError(Throwable e) throws Exception {
        Logger.logError(e, "Trigger.execute error!");
        return false;
    }

    public final void dispose() {
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void finalize() {
        dispose();
    }
}
