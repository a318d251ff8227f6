/*
 * Null-or-empty string checks and a helper that turns null into "".
 */
package app.util;

import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.length() <= 0;
    }

    static {
        Pattern.compile("\\(([a-zA-Z0-9\u4e00-\u9fbb!\\?]+)\\)");
    }

    public static String emptyIfNull(String str) {
        // Returns "" for both null and "", and any other string unchanged.
        return isEmptyString(str) ? "" : str;
    }
}
