/*
 * Builds a PermissionHandlerRequest for the target, which asks the user for missing permissions
 * through the shared request handler.
 */
package permission.request;

import permission.target.PermissionTarget;

/**
 * @describe create ui thread handler request.
 */

public class HandlerRequestFactory implements PermissionRequests.PermissionRequestFactory{

    @Override
    public PermissionRequester create(PermissionTarget target){
        return new PermissionHandlerRequest(target);
    }
}
