package app.event.config;

/**
 * Settings of the log file writer, filled by LoganSettings.initLogger.
 */
public class WriterConfig {
    /**
     * Folder of the log files, one per day, each named by the time of that day's start in ms.
     */
    public String mainDir;
    /**
     * Folder of the write cache (logan_cache/logan.mmap2).
     */
    public String cacheDir;
    public String zipDir;
    /**
     * A day's file stops taking lines once it is larger.
     */
    public long maxFileBytes;
    public long maxCacheBytes;
    /**
     * Files of days older than this are deleted when a new day's file opens.
     */
    public long maxAgeMs;
    /**
     * At most this many day files are kept; the oldest go first.
     */
    public int maxCount;
    /**
     * Size of the write cache; the cache is written out once a third of it is used.
     */
    public long bufferSize;
    public byte[] encryptKey;
    public byte[] encryptIv;
    /**
     * Prints each status to logcat.
     */
    public boolean debugMode;
    /**
     * True keeps the write cache in memory instead of the mapped cache file.
     */
    public boolean init;
}
