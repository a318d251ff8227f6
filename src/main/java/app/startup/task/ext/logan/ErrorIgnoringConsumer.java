/*
 * Consumer whose accept does nothing, so any value handed to it is dropped.
 */
package app.startup.task.ext.logan;

import io.reactivex.functions.Consumer;

public class ErrorIgnoringConsumer implements Consumer {

    // Errors are ignored
    @Override
    public void accept(Object error) throws Exception {
    }

    public ErrorIgnoringConsumer(LoganTask task) {
        super();
    }
}
