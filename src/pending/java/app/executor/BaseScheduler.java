package app.executor;

public abstract class BaseScheduler extends TimerScheduler implements Scheduler {

    @Override
    public void execute(Runnable runnable) {
        scheduleDirect(runnable);
    }

    @Override
    public ScheduledTask schedule(Runnable runnable, long delay) {
        ScheduledTask task = createTask(runnable);
        // The timer thread only waits. When the task fires, run() passes the work to
        // getScheduler().
        timer.schedule(task, delay);
        return task;
    }

    public abstract v.a.i getScheduler();

    @Override
    public ScheduledTask createTask(final Runnable runnable) {
        return new ScheduledTask() {
            @Override
            public void run() {
                // Kept so that a later cancel disposes the dispatched work instead of the timer
                // task.
                disposable = scheduleDirect(runnable);
            }
        };
    }

    /**
     * The runnable is passed to getScheduler() and run by the accept callback. The returned handle
     * is what cancel disposes.
     */
    public final v.a.k.b scheduleDirect(Runnable runnable) {
        return v.a.c.j(runnable)
                .l(getScheduler())
                .o(new v.a.l.c() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ((Runnable) o).run();
                    }
                }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3);
    }

}
