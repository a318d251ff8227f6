package app.core.base.mobile.utils;

import java.io.File;

/** Small helpers for the log uploads. */
public final class MobileUtils {

    private MobileUtils() {
    }

    /** The upload tag of an SDK log zip: its file name without the ".zip" extension. */
    public static String getTag(String path) {
        String name = new File(path).getName();
        return name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
    }
}
