package app.log;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.backend.QueuedLogger;
import app.log.upload.Uploader;
import app.log.upload.progress.ProgressListener;
import app.logan.config.LoganSettings;
import app.logan.core.BaseLogger;
import app.logan.settings.LoganPaths;
import app.sync.LoadSyncStampFunction;
import app.sync.SaveSyncStampFunction;
import app.sync.SyncStampObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Static Logan facade. Each tag has one QueuedLogger, kept for the life of the process; the static
 * log methods go through the one for the default tag. Levels are filtered by the appenders added
 * with addLogger (and, before setup, by the logcat fallback), through AppConfig; the facade adds no
 * filter of its own.
 */
public class Logger {

    /**
     * The tag BaseLogger falls back to, used for the static log methods.
     */
    public static final String DEFAULT_TAG = "Acme_Logz";

    /**
     * Settings read by the back ends: AndroidLogger filters with it, FileLogger builds its own
     * filter from logLevel and mode, and QueuedLogger dispatches to the appenders only once its
     * context is set. config is the same object.
     */
    public static final LoganSettings AppConfig = new LoganSettings();
    public static final LoganSettings config = AppConfig;

    public static final Map<String, QueuedLogger> loggers = new HashMap<>();

    public static final QueuedLogger instance = getLogger(DEFAULT_TAG);

    public static String deviceId;

    /**
     * Set by the player process, which also saves it in sharedPreferences ("lzlogan-share").
     */
    public static long userId;

    public static String bizId = "";

    public static SharedPreferences sharedPreferences;

    /**
     * Told by Uploader when an upload starts.
     */
    public static ProgressListener progressListener;

    //========================================================================
    //                              Loggers
    //========================================================================

    /**
     * Returns the logger of the tag, creating it on first use. The tag is also put on its logcat
     * fallback for the next call from this thread, so lines written before setup carry it too.
     */
    public static synchronized QueuedLogger getLogger(String tag) {
        QueuedLogger logger = loggers.get(tag);
        if (logger == null) {
            logger = new QueuedLogger();
            logger.logTag = tag;
            loggers.put(tag, logger);
        }
        logger.androidLogger.tagHolder.set(tag);
        return logger;
    }

    public static QueuedLogger tag(String tag) {
        return getLogger(tag);
    }

    public static QueuedLogger getSink(String tag) {
        return getLogger(tag);
    }

    public static QueuedLogger getLogSink(String tag) {
        return getLogger(tag);
    }

    public static QueuedLogger forTag(String tag) {
        return getLogger(tag);
    }

    public static QueuedLogger withTag(String tag) {
        return getLogger(tag);
    }

    public static QueuedLogger of(String tag) {
        return getLogger(tag);
    }

    public static QueuedLogger get(String tag) {
        return getLogger(tag);
    }

    public static QueuedLogger getInstance(String tag) {
        return getLogger(tag);
    }

    /**
     * Appends an appender. Every logger dispatches to all of them once AppConfig has a context.
     */
    public static void addLogger(BaseLogger logger) {
        synchronized (QueuedLogger.class) {
            BaseLogger[] current = QueuedLogger.appenders;
            BaseLogger[] added = Arrays.copyOf(current, current.length + 1);
            added[current.length] = logger;
            QueuedLogger.appenders = added;
        }
    }

    /**
     * Names the class of a calling frame as a tag: depth 4 is the class that calls this method, 5
     * the class that called that one, and so on. A depth past the outermost frame gives the
     * outermost frame.
     */
    public static String callerTag(int depth) {
        return classAt(depth);
    }

    public static String tagOf(int depth) {
        return classAt(depth);
    }

    public static String getTag(int depth) {
        return classAt(depth);
    }

    private static String classAt(int depth) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // trace[0] is this method, trace[1] the public tag method and trace[2] its caller.
        int index = Math.max(2, Math.min(depth - 2, trace.length - 1));
        return trace[index].getClassName();
    }

    //========================================================================
    //                       Logging through the default tag
    //========================================================================

    public static void verbose(String format, Object... args) {
        instance.verbose(format, args);
    }

    public static void verboseFormat(String format, Object... args) {
        instance.verbose(format, args);
    }

    public static void debug(String format, Object... args) {
        instance.debug(format, args);
    }

    public static void debug(Throwable t) {
        instance.debug(t);
    }

    public static void debugf(String format, Object... args) {
        instance.debug(format, args);
    }

    public static void debugFormat(String format, Object... args) {
        instance.debug(format, args);
    }

    public static void d(Throwable t) {
        instance.debug(t);
    }

    /**
     * Written at debug level.
     */
    public static void log(String format, Object... args) {
        instance.debug(format, args);
    }

    public static void info(String format, Object... args) {
        instance.info(format, args);
    }

    public static void infof(String format, Object... args) {
        instance.info(format, args);
    }

    public static void infoFormat(String format, Object... args) {
        instance.info(format, args);
    }

    public static void i(String message) {
        instance.info(message, new Object[0]);
    }

    public static void warn(String format, Object... args) {
        instance.warn(format, args);
    }

    public static void warn(Throwable t) {
        instance.warn(t);
    }

    public static void error(String format, Object... args) {
        instance.error(format, args);
    }

    public static void error(Throwable t) {
        instance.error(t);
    }

    public static void error(String message, Throwable t) {
        instance.error(t, message);
    }

    public static void error(Throwable t, String format, Object... args) {
        instance.error(t, format, args);
    }

    public static void errorThrowable(Throwable t) {
        instance.error(t);
    }

    public static void errorFormat(Throwable t, String format, Object... args) {
        instance.error(t, format, args);
    }

    public static void errorWithMessage(Throwable t, String message) {
        instance.error(t, message);
    }

    public static void exception(Throwable t) {
        instance.error(t);
    }

    public static void exception(Throwable t, String message) {
        instance.error(t, message);
    }

    public static void exceptionWithMessage(Throwable t, String message) {
        instance.error(t, message);
    }

    public static void logException(Throwable t) {
        instance.error(t);
    }

    public static void logException(String message) {
        instance.error(message, new Object[0]);
    }

    public static void logException(Throwable t, String message) {
        instance.error(t, message);
    }

    public static void logError(Throwable t) {
        instance.error(t);
    }

    public static void logError(String message) {
        instance.error(message, new Object[0]);
    }

    public static void logError(Throwable t, String message) {
        instance.error(t, message);
    }

    public static void logThrowable(Throwable t, String format, Object... args) {
        instance.error(t, format, args);
    }

    public static void reportError(Throwable t) {
        instance.error(t);
    }

    //========================================================================
    //                                 Work
    //========================================================================

    /**
     * Runs the task on the Logan handler thread, after the log calls already posted there.
     */
    public static void execute(Runnable task) {
        QueuedLogger.handler.post(task);
    }

    /**
     * Emits the sync time stamp saved at config.syncStampPath (0 when there is none) to the
     * observer, read on an io thread.
     */
    public static void subscribe(Observer observer) {
        Observable.just(true).map(new LoadSyncStampFunction()).subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Saves the time stamp at config.syncStampPath on an io thread, replacing the one there.
     */
    public static void setLastCrashTimestamp(long timestamp) {
        Observable.just(true).map(new SaveSyncStampFunction(timestamp)).subscribeOn(Schedulers.io())
                .subscribe(new SyncStampObserver());
    }

    /**
     * Uploads, as third-party logs under the tag, the files directly in the folder (relative to
     * external storage) whose names match the regex.
     */
    public static void uploadThirdPartyLogs(String tag, String folder, String regex) {
        File[] files = new File(LoganPaths.rootDir, folder).listFiles();
        if (files == null) {
            return;
        }
        Pattern pattern = Pattern.compile(regex);
        Uploader uploader = new Uploader();
        for (File file : files) {
            if (file.isFile() && pattern.matcher(file.getName()).matches()) {
                uploader.upload(2, tag, file, 0);
            }
        }
    }

    /**
     * The context only fills a config that has none; the key and channel are not kept, as the
     * config's appKey is the one sent with uploads.
     */
    public static void setup(Context context, String appKey, String channel) {
        if (AppConfig.context == null) {
            AppConfig.context = context.getApplicationContext();
        }
    }

    //========================================================================
    //                                Identity
    //========================================================================

    /**
     * The id set in memory, else the one saved while logged in (read once a context is set), else
     * 0.
     */
    public static long getUserId() {
        if (userId == 0L && AppConfig.context != null) {
            if (sharedPreferences == null) {
                sharedPreferences = AppConfig.context.getSharedPreferences("lzlogan-share", 0);
            }
            if (sharedPreferences.getBoolean("isLogin", false)) {
                userId = sharedPreferences.getLong("user_id", 0L);
            }
        }
        return userId;
    }

    public static long getUid() {
        return getUserId();
    }

    public static String getBizId() {
        return bizId;
    }

    public static String getBid() {
        return bizId;
    }
}
