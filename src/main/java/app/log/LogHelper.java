package app.log;

/** Logs a caught exception under a tag, after a message prefix. */
public final class LogHelper {

    private LogHelper() {
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static void logException(Throwable e, StringBuilder message, String tag) {
        Logger.tag(tag).error(e, "%s", message.append(e));
    }
}
