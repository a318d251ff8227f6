package app.util;

/**
 * Log tags of the upload client's classes.
 */
public class LogUtil {
    public static String makeTag(Class<?> type) {
        return type.getSimpleName();
    }
}
