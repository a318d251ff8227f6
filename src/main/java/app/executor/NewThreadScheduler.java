/*
 * BaseScheduler that hands each runnable to a new RxJava thread.
 */
package app.executor;

import io.reactivex.schedulers.Schedulers;

public class NewThreadScheduler extends BaseScheduler {
    @Override
    public io.reactivex.Scheduler getScheduler() {
        return Schedulers.newThread();
    }
}
