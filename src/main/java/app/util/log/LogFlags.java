package app.util.log;

/**
 * The log setup's state for this process, as LoganTask leaves it: whether console output is
 * silenced, and whether the console and file loggers are in place.
 */
public final class LogFlags {
    public static volatile boolean silentMode;
    public static volatile boolean debugTreeReady;
    public static volatile boolean fileTreeReady;

    private LogFlags() {
    }
}
