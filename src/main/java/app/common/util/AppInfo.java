package app.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

/**
 * Finds and sorts the files for log uploads. The log writer keeps one file a day in
 * Logger.config.mainDir, named by the time of the day's start in ms; SDK logs come as zip files.
 */
public final class AppInfo {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private AppInfo() {
    }

    /** The given paths that are not SDK zips. */
    public static String[] filterLogFiles(String[] paths) {
        List<String> result = new ArrayList<>();
        for (String path : paths) {
            if (!path.endsWith(".zip")) {
                result.add(path);
            }
        }
        return result.toArray(new String[0]);
    }

    /** The given paths that are SDK zips. */
    public static String[] filterSdkZipFiles(String[] paths) {
        List<String> result = new ArrayList<>();
        for (String path : paths) {
            if (path.endsWith(".zip")) {
                result.add(path);
            }
        }
        return result.toArray(new String[0]);
    }

    /** The day files from the day holding the given time up to now. */
    public static String[] listLogFiles(long sinceMs) {
        return listLogFilesInRange(sinceMs, System.currentTimeMillis());
    }

    /** The day files of the days that overlap the time range from startMs to endMs. */
    public static String[] listLogFilesInRange(long startMs, long endMs) {
        List<String> result = new ArrayList<>();
        String dir = Logger.config.mainDir;
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return new String[0];
        }
        for (File file : files) {
            long day;
            try {
                day = Long.parseLong(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            if (file.isFile() && day + DAY_MS > startMs && day <= endMs) {
                result.add(file.getAbsolutePath());
            }
        }
        return result.toArray(new String[0]);
    }
}
