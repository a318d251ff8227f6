/*
 * Holds the logger configuration and turns it into a running writer. The constructor fills default
 * paths from LoganPaths and creates the value formatters. The caller then sets context, encryption
 * key and IV, and directories before calling init. init checks those fields, picks external or
 * app-private directories depending on storage permission, calls initLogger, and installs
 * CrashHandler as the default uncaught-exception handler. initLogger copies sizes, paths and keys
 * into a WriterConfig, creates the shared LogWriter, and wires it and the static callbacks into
 * EventBus.
 */
package app.logan.config;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppContext;
import app.event.EventBus;
import app.event.config.LogWriter;
import app.event.config.WriterConfig;
import app.event.log.StatusCallback;
import app.event.upload.UploadHandler;
import app.log.backend.LogSink;
import app.log.backend.QueuedLogger;
import app.log.Logger;
import app.logan.settings.LoganPaths;
import permission.PermissionUtils;
import permission.request.StoragePermissions;
import text.format.ValueFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoganSettings implements LogSettings {

    /**
     * BaseLogger.log checks this first; false drops every message.
     */
    public boolean enabled = true;

    public boolean mirrorToConsole = false;

    /**
     * When true, BaseLogger.log frames each message with LogFormat header lines and prefixes each
     * body line.
     */
    public boolean printHeaders = false;

    /**
     * BaseLogger.log drops messages below this level; VERBOSE is the lowest platform level, so by
     * default none are dropped for level.
     */
    public int minLevel = Log.VERBOSE;

    public int cacheLevel = 1;

    /**
     * Set to true only at the end of initLogger, after the writer is wired into EventBus.
     */
    public boolean ready = false;

    /**
     * initLogger converts this to milliseconds: 7 times INTERVAL_DAY gives 604,800,000 ms.
     */
    public long maxDays = 7;

    /**
     * Megabytes; initLogger multiplies by 1,048,576, so 10 becomes 10,485,760 bytes.
     */
    public long maxFileMb = 10;

    /**
     * Megabytes, converted like maxFileMb: 50 becomes 52,428,800 bytes.
     */
    public long maxCacheMb = 50;

    public String mode = "I";

    public String zipDir;

    public String cacheDir;

    public String mainDir;

    public String rootPath;

    public Context context;

    public String offlineFilePath;

    public boolean debugMode;

    /**
     * Sent with uploads; while empty the uploaders send their own default key.
     */
    public String appKey;

    /**
     * Sent with uploads as debug=1 or debug=0.
     */
    public boolean debug;

    /**
     * Nonzero lets cached SDK zip files be uploaded again.
     */
    public int sdkZipUpload;

    /**
     * File holding the time stamp of the last sync command; Logger.subscribe reads it and
     * Logger.setLastCrashTimestamp writes it.
     */
    public String syncStampPath;

    public int logLevel = 1;

    /**
     * initLogger passes this to WriterConfig.maxCount.
     */
    public int maxCount = 10;

    /**
     * 2 MiB (2,097,152 bytes), passed to WriterConfig.bufferSize.
     */
    public int bufferSize = 1024 * 1024 * 2;

    public long maxFileBytes = 1024 * 1024 * 20;

    public int enabledFlag = 1;

    /**
     * init sets this to 0 when storage permission is missing and logs go to app-private storage.
     */
    public int writeMode = 1;

    /**
     * initLogger does nothing while this is false, and init does not set it.
     */
    public boolean initialized;

    /**
     * init throws if this or encryptIv is null; both are handed to WriterConfig.
     */
    public byte[] encryptKey;

    public byte[] encryptIv;

    //========================================================================
    //                              Constructors
    //========================================================================

    public LoganSettings() {
        // Default zip and offline-file paths under external storage; init replaces the offline
        // path when storage permission is missing.
        zipDir = LoganPaths.zipDepotDir;
        offlineFilePath = LoganPaths.offlineFile;
        writers = new ArrayList<>();
        // Each formatter class needs a public no-argument constructor; a class that fails to
        // instantiate is logged and skipped.
        for (Class writerCls : LoganPaths.writerClasses) {
            try {
                // Inserting at index 0 stores the formatters in the reverse of the
                // LoganPaths.writerClasses order.
                writers.add(0, (ValueFormatter) writerCls.newInstance());
            } catch (Exception e) {
                Logger.logError(e.toString());
            }
        }
        // These static fields are reassigned on every construction, so the most recently built
        // settings instance supplies the listeners that EventBus receives.
        statusListener = new StatusListener();
        uploadCallback = new UploadCallback();
    }

    public List<ValueFormatter> writers;   //value formatters

    public class StatusListener implements StatusCallback {

        @Override
        public void onStatus(String s, int i) {
            // Casts the LoganTask logger to QueuedLogger, so that logger has to be one or the cast
            // fails.
            LogSink loganTask = Logger.getLogger("LoganTask");
            ((QueuedLogger) loganTask).debug("GlobalLoganProtocolStatus > cmd : " + s + " | code : " + i);
        }
    }

    public static StatusListener statusListener; //log status callback

    public class UploadCallback implements UploadHandler {
    }

    public static UploadCallback uploadCallback;

    /**
     * Requires context, encryptKey and encryptIv to be set first. Each call also wraps the current
     * default uncaught-exception handler in a new CrashHandler.
     */
    public void init() {
        if (context == null) {
            throw new IllegalArgumentException("Must call method attchContext()!");
        }
        if (encryptKey == null || encryptIv == null) {
            throw new IllegalArgumentException("Some Important Params can not be empty: Encrypt key empty!");
        }
        // With storage permission, the caller's mainDir and cacheDir are used as given and must be
        // non-empty.
        if (PermissionUtils.hasPermissions(context, StoragePermissions.STORAGE_PERMISSIONS)) {
            if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(mainDir)) {
                throw new IllegalArgumentException("Some Important Params can not be empty: Output Path empty!");
            }
            String[] paths = new String[]{mainDir, cacheDir, zipDir};
            // Exceptions while creating a directory are logged and do not stop initialisation; a
            // false return from mkdirs is not checked.
            for (String path : paths) {
                try {
                    File fpath = new File(path);
                    if (!fpath.exists()) {
                        fpath.mkdirs();
                    }
                } catch (Exception e) {
                    Logger.logError(e.toString());
                }
            }
            initLogger(false);
        } else {
            //无读写权限时，需要写到data下
            File mainFile = new File(context.getFilesDir(), "logan_main");
            // Without permission, logs go under the app files directory: logan_main, plus
            // logan_cache/<process name>, giving one cache directory per process name.
            File cacheFile = new File(context.getFilesDir(), new StringBuilder().append("logan_cache/")
                    .append(AppContext.getProcessName()).toString());
            if (!mainFile.exists()) mainFile.mkdirs();
            if (!cacheFile.exists()) cacheFile.mkdirs();
            writeMode = 0;
            // These fields are overwritten to match the directories just created, replacing any
            // paths the caller supplied; zipDir keeps its default.
            mainDir = new StringBuilder().append(context.getFilesDir()).append(File.separator).append("logan_main").toString();
            cacheDir = context.getFilesDir() + File.separator + "logan_cache" +
                    File.separator + AppContext.getProcessName();
            offlineFilePath = new StringBuilder().append(context.getFilesDir()).append(File.separator).append("logan_cache/offline.txt").toString();
            // The true argument ends up in WriterConfig.init.
            initLogger(true);
        }

        //Add crash logger handler
        Thread.UncaughtExceptionHandler defHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installed after the logger is set up so a crash can be recorded; the previous handler is
        // kept and called last.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defHandler));
    }

    /**
     * Copies this object's settings into a WriterConfig and converts units: days to milliseconds
     * and megabytes to bytes.
     */
    public final void initLogger(boolean isMemory) {
        if (initialized) {
            long mMaxAge = maxDays * AlarmManager.INTERVAL_DAY; // default 7 days
            String mMainDir = mainDir;
            String mCacheDir = cacheDir;
            String zipDir = this.zipDir;
            long mMaxFileSize = maxFileMb * 1048576L; // default 10M
            long mMaxCacheSize = maxCacheMb * 1048576L; // default 50M
            byte[] mEncryptIv = encryptIv;
            byte[] mEncryptKey = encryptKey;
            int mFixedPoolCapacity = maxCount;
            long mBufferSize = bufferSize;
            boolean mDebugMode = debugMode;
            WriterConfig writerConfig = new WriterConfig();
            writerConfig.cacheDir = mCacheDir;
            writerConfig.mainDir = mMainDir;
            writerConfig.maxFileBytes = mMaxFileSize;
            writerConfig.maxCacheBytes = mMaxCacheSize;
            writerConfig.maxAgeMs = mMaxAge;
            writerConfig.encryptKey = mEncryptKey;
            writerConfig.encryptIv = mEncryptIv;
            writerConfig.maxCount = mFixedPoolCapacity;
            writerConfig.bufferSize = mBufferSize;
            writerConfig.debugMode = mDebugMode;
            writerConfig.init = isMemory;
            writerConfig.zipDir = zipDir;
            // Double-checked locking creates the process-wide LogWriter only once. Later calls
            // keep the first instance and its config, but EventBus is rewired on each call.
            if (LogWriter.instance == null) {
                synchronized (LogWriter.class) {
                    if (LogWriter.instance == null) {
                        LogWriter.instance = new LogWriter(writerConfig);
                    }
                }
            }
            EventBus.writer = LogWriter.instance;
            EventBus.enabled = true;
            EventBus.statusCallback = statusListener;
            EventBus.uploadHandler = uploadCallback;
            ready = true;
        }
    }

    /**
     * Reports enabledFlag, which is separate from the enabled field that BaseLogger.log checks.
     */
    public boolean isActive() {
        return enabledFlag != 0;
    }
}
