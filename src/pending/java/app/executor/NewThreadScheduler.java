package app.executor;

public class NewThreadScheduler extends BaseScheduler {
    /**
     * Supplies the scheduler that scheduleDirect passes each runnable to.
     */
    @Override
    public v.a.i getScheduler() {
        return v.a.o.a_2.c_3;
    }
}
