/*
 * Fluent permission request: each setter stores permissions or callbacks and returns the
 * requester, and start() runs the check or the request.
 */
package permission.request;

import app.record.core.permission.PermissionResultCallback;

import java.util.List;

/**
 * A permission request interface.
 */

public interface PermissionRequester{

    PermissionRequester withPermissions(String... permissions);

    PermissionRequester onDenied(PermissionResultCallback<List<String>> onDenied);

    PermissionRequester onGranted(PermissionResultCallback<List<String>> onGranted);

    void start();
}
