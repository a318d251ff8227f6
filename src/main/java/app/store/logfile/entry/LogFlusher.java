package app.store.logfile.entry;

import android.util.Log;

import app.event.EventBus;
import app.event.config.WriterConfig;
import app.event.log.LogEntry;
import app.event.log.StatusCallback;
import com.dorvinia.cylavik.lzlogan.clogan.CLoganWriter;

import java.util.HashSet;
import java.util.Set;

/**
 * The log file format's writer as LogWriter uses it: one day file open at a time, each entry's JSON
 * written as a line of it. Results other than plain success go to EventBus.statusCallback, each
 * one once, as the callback logs them and a failing write would otherwise report itself anew.
 */
public class LogFlusher {

    public final CLoganWriter writer = new CLoganWriter();
    public final boolean debugMode;
    public boolean ready;
    public final Set<String> reported = new HashSet<>();

    public LogFlusher(WriterConfig config) {
        debugMode = config.debugMode;
        int code = writer.init(config.cacheDir, config.mainDir, config.maxFileBytes,
                config.encryptKey, config.encryptIv, config.init, (int) config.bufferSize);
        ready = code == CLoganWriter.INIT_SUCCESS_MMAP || code == CLoganWriter.INIT_SUCCESS_MEMORY;
        report(CLoganWriter.INIT, code);
    }

    public void open(String fileName) {
        int code = writer.open(fileName);
        if (code != CLoganWriter.OPEN_SUCCESS) {
            report(CLoganWriter.OPEN, code);
        }
    }

    public void write(LogEntry entry) {
        int code = writer.write(entry.type, entry.json, entry.time, entry.threadName, entry.threadId,
                entry.isMainThread);
        if (code != CLoganWriter.WRITE_SUCCESS) {
            report(CLoganWriter.WRITE, code);
        }
    }

    /**
     * Writes what the cache holds to the day file.
     */
    public void flush() {
        int code = writer.flush();
        if (code != CLoganWriter.FLUSH_SUCCESS) {
            report(CLoganWriter.FLUSH, code);
        }
    }

    private synchronized void report(String cmd, int code) {
        if (!reported.add(cmd + code)) {
            return;
        }
        if (debugMode) {
            Log.d("LogFlusher", cmd + " : " + code);
        }
        StatusCallback callback = EventBus.statusCallback;
        if (callback != null) {
            callback.onStatus(cmd, code);
        }
    }
}
