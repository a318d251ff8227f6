/*
 * Records the moment of an uncaught exception as epoch milliseconds in a text file under the app's
 * external storage folder.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

    public static final String externalDir = Environment.getExternalStorageDirectory().getPath();

    public static final String crashLogPath = externalDir + StoragePaths.basePath + "/Caches/logan/crash.txt";

    /**
     * Keeps the time of the crash at crashLogPath, which the next start reads (LoganTask).
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        File file = new File(crashLogPath);
        file.getParentFile().mkdirs();
        // FileWriter truncates the file, so only the latest crash time is kept; if mkdirs failed,
        // the resulting IOException is caught here.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(String.valueOf(System.currentTimeMillis()));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
