/*
 * Checks a PermissionHandlerRequest's permissions again on a worker thread and delivers the result
 * on the main thread. It reads the owner's permissions and callbacks at run time and uses the
 * owner's static checker. When none is denied it calls onGranted with every permission, otherwise
 * onDenied with the denied ones.
 */
package permission.request;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class PermissionCheckTask extends AsyncTask<Void, Void, List<String>> {
    public final PermissionHandlerRequest owner;

    public PermissionCheckTask(PermissionHandlerRequest owner) {
        this.owner = owner;
    }

    @Override public List<String> doInBackground(Void... params) {
        List<String> deniedPermissions = PermissionHandlerRequest.findDeniedPermissions(
                PermissionHandlerRequest.checker, owner.target, owner.permissions);
        return deniedPermissions;
    }

    @Override public void onPostExecute(List<String> deniedPermissions) {
        if (deniedPermissions.isEmpty()) {
            if (null != owner.onGranted) {
                List<String> allPermissions = Arrays.asList(owner.permissions);
                try {
                    // If onGranted throws, the error is logged and onDenied receives the full
                    // list.
                    owner.onGranted.onResult(allPermissions);
                } catch (Exception e) {
                    Log.e("LzPermission",
                            "Please check the onGranted() method body for bugs.", e);
                    if (null != owner.onDenied) {
                        owner.onDenied.onResult(allPermissions);
                    }
                }
            }
        } else {
            if (null != owner.onDenied) {
                owner.onDenied.onResult(deniedPermissions);
            }
        }
    }
}
