package app.util;

import android.os.Environment;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

    public static final String externalDir = Environment.getExternalStorageDirectory().getPath();

    /**
     * Resolves under the same external Caches folder as StoragePaths.cachePath.
     */
    public static final String crashLogPath = externalDir + StoragePaths.basePath + "/Caches/logan/crash.txt";

    @Override
    public void uncaughtException(Thread t, Throwable e) {

    }

}
