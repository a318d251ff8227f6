/*
 * Asks the user for permissions through the shared RequestHandler. start() finds the permissions
 * the checker reports as missing; if any are missing, dispatch() sends them in a
 * PermissionRequestMessage with this object as the callback. When the answer arrives, onCallback()
 * runs a PermissionCheckTask, which checks again and reports to onGranted or onDenied. When
 * nothing is missing, start() runs the PermissionCheckTask directly.
 */
package permission.request;

import android.os.Message;

import app.record.core.permission.PermissionResultCallback;
import com.google.gson.reflect.TypeToken;
import app.record.core.permission.checker.DefaultPermissionChecker;
import app.record.core.permission.checker.PermissionChecker;
import app.record.core.permission.dispatch.HandlerHolder;
import app.record.core.permission.dispatch.PermissionRequestMessage;
import app.record.core.permission.dispatch.RequestHandler;
import permission.target.PermissionTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe request missing permissions through the request handler.
 */

public class PermissionHandlerRequest implements PermissionRequester, PermissionRequestMessage.ResultCallback{
    public PermissionTarget target;
    public String[] permissions;
    public PermissionResultCallback<List<String>> onDenied;
    public PermissionResultCallback<List<String>> onGranted;
    public static final PermissionChecker checker = new DefaultPermissionChecker();
    /**
     * Set by start() and read by dispatch(), so dispatch() depends on start() having run first.
     */
    public String[] missingPermissions;

    public TypeToken<List<String>> typeToken = new TypeToken<List<String>>(){
    };

    public PermissionHandlerRequest(PermissionTarget target) {
        this.target = target;
    }

    @Override
    public PermissionRequester withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public PermissionRequester onDenied(PermissionResultCallback<List<String>> onDenied) {
        this.onDenied = onDenied;
        return this;
    }

    @Override
    public PermissionRequester onGranted(PermissionResultCallback<List<String>> onGranted) {
        this.onGranted = onGranted;
        return this;
    }

    @Override
    public void start() {
        missingPermissions = findDeniedPermissions(checker, target, permissions).toArray(new String[]{});
        if (missingPermissions.length > 0) {
            // Both branches end in the same dispatch() call.
            List<String> rationalePermissions = findRationalePermission(target, missingPermissions);
            if (rationalePermissions.size() > 0) { //说明之前至少request过一次，但被拒绝了。
                target.getContext();
                dispatch();
            }else{ //可能是第一次请求或者 request了几次但用户勾选了不再提示。
                dispatch();
            }
        } else {
            PermissionCheckTask task = new PermissionCheckTask(this);
            task.execute();
        }
    }

    public void dispatch() {
        PermissionRequestMessage requestMessage = new PermissionRequestMessage(target);
        requestMessage.type = 2;
        requestMessage.requestedPermissions = missingPermissions;
        requestMessage.callback = this;
        // Creates the handler singleton lazily; the second check inside the lock stops two threads
        // from both creating one.
        if (RequestHandler.instance == null) {
            synchronized (RequestHandler.class) {
                if (RequestHandler.instance == null) {
                    RequestHandler.instance = new RequestHandler();
                }
            }
        }
        HandlerHolder holder = RequestHandler.instance.holder;
        // With no handler nothing is sent, and neither callback runs for this request.
        if (holder.handler != null) {
            Message message = Message.obtain();
            message.obj = requestMessage;
            holder.handler.sendMessage(message);
        }
    }

    /**
     * The user has answered: the grants are read again and reported to onGranted or onDenied.
     */
    @Override
    public void onCallback() {
        new PermissionCheckTask(this).execute();
    }

    /**
     * Keeps the input order, and an empty input gives an empty list; PermissionCheckTask uses it
     * as well.
     */
    public static List<String> findDeniedPermissions(PermissionChecker checker, PermissionTarget target,
            String... permissions) {
        List<String> denyPermissions = new ArrayList<>(1);
        for (String value : permissions) {
            if (!checker.isGranted(target.getContext(), value)) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    /**
     * Lists the missing permissions for which the target reports that a rationale should be shown.
     */
    private List<String> findRationalePermission(PermissionTarget target, String... permissions) {
        List<String> rationales = new ArrayList<>(1);
        for (String permission : permissions) {
            if (target.shouldShowRationale(permission)) {
                rationales.add(permission);
            }
        }
        return rationales;
    }
}
