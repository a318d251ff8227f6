package app.event.log;

import com.dorvinia.cylavik.lzlogan.combine.SimpleLogout;

/**
 * One log call on its way to the log file: the record (logout), its JSON (json) and the thread and
 * time it was made on. The writer skips an entry without a tag.
 */
public class LogEntry {
    public String tag;
    public SimpleLogout logout;
    public String json;
    /**
     * Written to the file as the line's flag.
     */
    public int type;
    public long time;
    public String threadName;
    public int threadId;
    public boolean isMainThread;
}
