package app.executor;

public class ComputationScheduler extends BaseScheduler {
    /**
     * Supplies the scheduler that scheduleDirect passes each runnable to.
     */
    @Override
    public v.a.i getScheduler() {
        return v.a.o.a_2.b_3;
    }
}
