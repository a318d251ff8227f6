package app.startup.task.ext.logan;

public class ErrorIgnoringConsumer implements v.a.l.c {

    // Errors are ignored
    @Override
    public void accept(Object error) throws Exception {
    }

    /**
     * The task argument is not kept; instances hold no state.
     */
    public ErrorIgnoringConsumer(LoganTask task) {
        super();
    }
}
