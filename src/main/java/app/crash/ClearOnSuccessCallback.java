/*
 * Upload callback that deletes the saved crashInfo preference once a report succeeds and ignores
 * failures, so after a failed report the trace stays stored.
 */
package app.crash;

import app.crash.upload.Reporter;
import app.crash.util.PrefsHelper;

public class ClearOnSuccessCallback implements Reporter.Callback {

    public ClearOnSuccessCallback(CrashCatcher catcher) {
    }

    @Override
    public void onSuccess() {
        PrefsHelper.getInstance();
        PrefsHelper.prefs.edit().remove("crashInfo").apply();
    }

    @Override
    public void onFailure(int code, String msg) {

    }

}
