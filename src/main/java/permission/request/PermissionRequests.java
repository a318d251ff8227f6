package permission.request;

import android.os.Build;

import permission.target.PermissionTarget;

/**
 * Makes the permission requests of one target. From Android 6.0 the missing permissions are asked
 * for through the request handler; before, they are granted at install and only checked.
 */
public class PermissionRequests {

    public interface PermissionRequestFactory {
        PermissionRequester create(PermissionTarget target);
    }

    private static final PermissionRequestFactory FACTORY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? new HandlerRequestFactory() : new AsyncRequestFactory();

    public final PermissionTarget target;

    public PermissionRequests(PermissionTarget target) {
        this.target = target;
    }

    /**
     * A new request, to be given its permissions and callbacks and then started.
     */
    public PermissionRequester create() {
        return FACTORY.create(target);
    }
}
