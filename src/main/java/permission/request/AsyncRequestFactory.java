/*
 * Builds a PermissionAsyncRequest for the target, which checks the grants on a worker thread and
 * reports the result without asking the user.
 */
package permission.request;

import permission.target.PermissionTarget;

/**
 * @describe Create async permission request.
 */

public class AsyncRequestFactory implements PermissionRequests.PermissionRequestFactory{

    @Override
    public PermissionRequester create(PermissionTarget target){
        return new PermissionAsyncRequest(target);
    }
}
