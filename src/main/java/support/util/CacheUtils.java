package support.util;

import app.event.EventBus;
import app.event.config.LogWriter;

/** Log cache helpers. */
public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * Has the log writer write the lines it still caches out to the log file, after the lines
     * already queued, so that a following upload finds them there.
     */
    public static void prepareCache() {
        final LogWriter writer = EventBus.writer;
        if (writer == null) {
            return;
        }
        writer.post(new Runnable() {
            @Override
            public void run() {
                writer.flusher.flush();
            }
        });
    }
}
