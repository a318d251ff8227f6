package app.audio.player;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.Md5Utils;
import app.util.StoragePaths;

/**
 * Where played audio is cached. Each url owns the files named by its key in the cache folder:
 * key.cached for a finished download, key.tmp while downloading and key.prop beside it.
 */
public final class AudioCache {

    /**
     * Byte ranges of each url's temp file that downloads have written, by url.
     */
    private static final HashMap<String, List<BufferRange>> ranges = new HashMap<String, List<BufferRange>>();

    /**
     * A written span of a temp file, from start (inclusive) to end (exclusive).
     */
    public static final class BufferRange {
        public final long start;
        public long end;

        public BufferRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            return "BufferRange[" + start + ", " + end + ")";
        }
    }

    private AudioCache() {
    }

    /**
     * The cache folder, ending with a separator.
     */
    public static String getCacheDir() {
        return StoragePaths.cachePath + "Audio" + File.separator;
    }

    /**
     * The MD5 hex of the url, so every url maps to one fixed file name.
     */
    public static String getCacheKey(String url) {
        return Md5Utils.md5(url);
    }

    public static String getCachedFilePath(String url) {
        return getCacheDir() + getCacheKey(url) + ".cached";
    }

    /**
     * Removes the url's finished, partial and property files; missing files are skipped.
     */
    public static void deleteTempFiles(String url) {
        String base = getCacheDir() + getCacheKey(url);
        for (String suffix : new String[]{".cached", ".tmp", ".prop"}) {
            File file = new File(base + suffix);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static String getTempFilePath(String url) {
        return getCacheDir() + getCacheKey(url) + ".tmp";
    }

    /**
     * The temp file's path while it exists, else null.
     */
    public static String getExistingTempPath(String url) {
        String path = getTempFilePath(url);
        return new File(path).exists() ? path : null;
    }

    /**
     * Starts the range record of a new temp file of up to maxSize bytes: nothing is written yet.
     */
    public static void preallocate(String url, long maxSize) {
        synchronized (ranges) {
            ranges.put(url, new ArrayList<BufferRange>());
        }
    }

    /**
     * Records that the download that began at start has reached end.
     */
    public static void addRange(String url, long start, long end) {
        synchronized (ranges) {
            List<BufferRange> list = ranges.get(url);
            if (list == null) {
                list = new ArrayList<BufferRange>();
                ranges.put(url, list);
            }
            for (BufferRange range : list) {
                if (range.start <= start && start <= range.end) {
                    range.end = Math.max(range.end, end);
                    return;
                }
            }
            list.add(new BufferRange(start, end));
        }
    }

    /**
     * The recorded range that holds pos, or null.
     */
    public static BufferRange findRange(String url, long pos) {
        synchronized (ranges) {
            List<BufferRange> list = ranges.get(url);
            if (list != null) {
                for (BufferRange range : list) {
                    if (range.start <= pos && pos < range.end) {
                        return range;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Drops the url's files and its range record.
     */
    public static void deleteCache(String url) {
        synchronized (ranges) {
            ranges.remove(url);
        }
        deleteTempFiles(url);
    }
}
