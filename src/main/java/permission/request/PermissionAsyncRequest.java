/*
 * Checks a set of permissions off the main thread without asking the user for any. The builder
 * methods store the permissions and two callbacks and return this, so calls can be chained.
 * start() then runs an AsyncTask: its background step collects the denied permissions and its
 * post-execute step reports them to one of the callbacks.
 */
package permission.request;

import android.os.AsyncTask;
import android.util.Log;

import app.record.core.permission.PermissionResultCallback;
import app.record.core.permission.checker.LegacyPermissionChecker;
import app.record.core.permission.checker.PermissionChecker;
import permission.target.PermissionTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @describe check permission in background thread.
 */

public class PermissionAsyncRequest implements PermissionRequester{
    public PermissionTarget target;
    public String[] permissions;
    public PermissionResultCallback<List<String>> onDenied;
    public PermissionResultCallback<List<String>> onGranted;
    /**
     * Shared by every instance; each permission is checked alone, wrapped in a one-element array.
     */
    public static final PermissionChecker checker = new LegacyPermissionChecker();

    public PermissionAsyncRequest(PermissionTarget target) {
        this.target = target;
    }

    @Override
    public PermissionRequester withPermissions(String... permissions){
        this.permissions = permissions;
        return this;
    }

    @Override
    public PermissionRequester onDenied(PermissionResultCallback<List<String>> onDenied){
        this.onDenied = onDenied;
        return this;
    }

    @Override
    public PermissionRequester onGranted(PermissionResultCallback<List<String>> onGranted){
        this.onGranted = onGranted;
        return this;
    }

    /**
     * withPermissions() must be called first; a null array fails inside the worker loop and no
     * callback runs.
     */
    @Override
    public void start(){
        new AsyncTask<Void, Void, List<String>>(){
            @Override
            public List<String> doInBackground(Void... params){
                List<String> deniedPermissions = new ArrayList<>(1);
                // The denied list keeps the order of the input.
                for (String permission : permissions){
                    if (!checker.isGranted(target.getContext(), new String[]{permission})){
                        deniedPermissions.add(permission);
                    }
                }
                return deniedPermissions;
            }

            @Override
            public void onPostExecute(List<String> deniedPermissions){
                // An empty permissions array also lands here, so onGranted receives an empty list.
                if (deniedPermissions.isEmpty()){
                    if (null != onGranted){
                        List<String> allPermissions = Arrays.asList(permissions);
                        // If onGranted throws, the error is logged and onDenied gets the full
                        // list; an exception thrown by onDenied is not caught.
                        try{
                            onGranted.onResult(allPermissions);
                        }catch(Exception e){
                            Log.e("LzPermission", "Please check the onGranted() method body for bugs.", e);
                            if (null != onDenied){
                                onDenied.onResult(allPermissions);
                            }
                        }
                    }
                }else{
                    if (null != onDenied){
                        onDenied.onResult(deniedPermissions);
                    }
                }
            }
        }.execute();
    }
}
