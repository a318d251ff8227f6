/*
 * Callback the crash handler passes to its own upload: on success it logs and removes the stored
 * crashInfo preference; on failure it only logs, leaving the trace saved.
 */
package app.crash;

import android.util.Log;

import app.crash.upload.Reporter;
import app.crash.util.CrashLog;
import app.crash.util.PrefsHelper;

public class ReportCallback implements Reporter.Callback {

    public ReportCallback(AbstractCrashHandler handler) {
    }

    @Override
    public void onSuccess() {
        CrashLog.log("CrashCatcher.CrashHandler", "上传成功");
        PrefsHelper.getInstance();
        PrefsHelper.prefs.edit().remove("crashInfo").apply();
        Log.d("CrashCatcher.CrashHandler", "remove trace info finish");
    }

    @Override
    public void onFailure(int code, String msg) {
        CrashLog.log("CrashCatcher.CrashHandler", "上传失败");
    }

}
