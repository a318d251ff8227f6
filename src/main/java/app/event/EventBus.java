package app.event;

import app.event.config.LogWriter;
import app.event.log.LogEntry;
import app.event.log.StatusCallback;
import app.event.upload.UploadHandler;
import app.event.upload.UploadListener;
import app.log.Logger;
import app.log.upload.Uploader;

import java.io.File;

/**
 * Entry point of the log file: LoganSettings.initLogger publishes the writer and callbacks here and
 * sets enabled; FileLogger writes through it.
 */
public class EventBus {

    public static volatile LogWriter writer;
    public static volatile boolean enabled;
    public static volatile StatusCallback statusCallback;
    public static volatile UploadHandler uploadHandler;

    private static LogEntry lastEntry;

    /**
     * Queues the entry for the log file, once: BaseLogger hands the same entry over for each line
     * of its message. Dropped until the writer is set up.
     */
    public static synchronized void write(LogEntry entry) {
        LogWriter logWriter = writer;
        if (!enabled || logWriter == null || entry == lastEntry) {
            return;
        }
        lastEntry = entry;
        logWriter.write(entry);
    }

    /**
     * After the log calls already made, writes the log file out and hands today's file to the
     * uploader, then tells the listener. Without a writer the listener is told at once.
     */
    public static void upload(final UploadListener listener) {
        final LogWriter logWriter = writer;
        if (!enabled || logWriter == null) {
            listener.onComplete();
            return;
        }
        Logger.execute(new Runnable() {
            @Override
            public void run() {
                logWriter.post(new Runnable() {
                    @Override
                    public void run() {
                        logWriter.flusher.flush();
                        File file = logWriter.currentFile();
                        if (file != null && file.isFile()) {
                            new Uploader().upload(1, logWriter.config.mainDir, file, 0);
                        }
                        listener.onComplete();
                    }
                });
            }
        });
    }
}
