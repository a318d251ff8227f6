/*
 * Startup task that gates launch on the privacy agreement and a fixed set of runtime permissions,
 * signalling completion through nextHandler instead of through run returning. If the stored
 * "accept" flag is set, it completes at once; otherwise it shows PrivacyDialog and waits. Agreeing
 * checks the permissions and requests any that are missing, completing whether they are granted or
 * denied. Refusing kills the process.
 */
package app.home.task.init;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.alibaba.android.alpha.CompleteHandler;
import com.alibaba.android.alpha.Task;

import app.privacy.dialog.PrivacyDialog;
import app.log.Logger;
import permission.PermissionUtils;
import app.util.AppContext;

import java.util.List;

public class StartupPermissionTask extends Task {

    public CompleteHandler nextHandler;

    public final String[] permissions;

    public Context context;

    public StartupPermissionTask(Context context) {
        super("PermissionReqTask", true);
        nextHandler = new CompleteHandler();

        permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        this.context = context;
        setCompleteHandler(nextHandler);
    }

    @Override
    public void run() {
        final SharedPreferences provacyAgreement = AppContext.context.getSharedPreferences("provacy_agreement", Context.MODE_PRIVATE);
        boolean hasAgreement = provacyAgreement.getBoolean("accept", false);
        // Once the flag is true, both the dialog and the permission check are skipped, even if
        // permissions have since been revoked.
        if (hasAgreement) {
            nextHandler.complete();
        } else {
            PrivacyDialog dialog = new PrivacyDialog(context);
            dialog.listener = new PrivacyDialog.PrivacyDialogListener() {
                @Override
                public void onAgree() {
                    Logger.getLogger("PermissionReqTask").info("PermissionReqTask# agree agreement");
                    // Nothing is requested when every listed permission is already held.
                    if (PermissionUtils.hasPermissions(context, permissions)) {
                        nextHandler.complete();
                    } else {
                        PermissionUtils.getRequestFactory(context)
                                .create()
                                .withPermissions(permissions)
                                .onGranted(StartupPermissionTask.this::onPermissionGranted)
                                .onDenied(StartupPermissionTask.this::onPermissionDenied)
                                .start();
                    }
                    // The flag is saved right after the request is started, not when it resolves,
                    // so a later launch skips the dialog even if the permission prompt was never
                    // answered.
                    provacyAgreement.edit().putBoolean("accept", true).apply();
                }

                @Override
                public void onRefuse() {
                    Logger.getLogger("PermissionReqTask").info("PermissionReqTask# refuse agreement");
                    // Ending the process here leaves nextHandler uncompleted.
                    Process.killProcess(Process.myPid());
                }
            };
            dialog.show();
            Logger.getLogger("PermissionReqTask").info("PermissionReqTask#show dialog");
        }
    }

    public void onPermissionGranted(List grantedList) {
        Logger.getLogger("PermissionReqTask").info("startUp permission granted: " + grantedList);
        nextHandler.complete();
    }

    /**
     * Denial still completes the task, so startup continues with whatever permissions were
     * granted.
     */
    public void onPermissionDenied(List list) {
        Logger.getLogger("PermissionReqTask").info("startUp permission denied: " + list);
        nextHandler.complete();
    }
}
