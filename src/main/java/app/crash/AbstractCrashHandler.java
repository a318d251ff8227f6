/*
 * Turns an uncaught exception into a stored and uploaded text trace, then hands the crash on to
 * the previous handler or ends the process; the subclass supplies the trace text.
 */
package app.crash;

import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;

import app.crash.upload.Reporter;
import app.crash.util.CrashLog;
import app.crash.util.PrefsHelper;

public abstract class AbstractCrashHandler
        implements Thread.UncaughtExceptionHandler {

    public Reporter reporter;
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        String traceInfo = buildTraceInfo(thread, ex);
        CrashLog.log("CrashCatcher.CrashHandler", "traceInfo:" + traceInfo);
        // Called for its side effect: it fills the static prefs field used on the next line.
        PrefsHelper.getInstance();
        // commit writes synchronously, so the trace is saved before the process may be ended
        // below.
        PrefsHelper.prefs.edit().putString("crashInfo", traceInfo).commit();
        Log.d("CrashCatcher.CrashHandler", "store trace info finish");
        reporter.upload(traceInfo, new ReportCallback(this));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }


    public abstract String buildTraceInfo(Thread t, Throwable e);

}
