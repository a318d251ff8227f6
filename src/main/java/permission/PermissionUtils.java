package permission;

import android.app.Activity;
import android.content.Context;

import app.record.core.permission.checker.DefaultPermissionChecker;
import app.record.core.permission.checker.PermissionChecker;
import permission.request.PermissionRequests;
import permission.target.ActivityTarget;
import permission.target.ContextTarget;

/**
 * The front door of the permission library: checks permissions, and makes requests for a context.
 */
public final class PermissionUtils {
    private static final PermissionChecker checker = new DefaultPermissionChecker();

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return checker.isGranted(context, permissions);
    }

    /**
     * An Activity asks from itself; any other context asks from a new task.
     */
    public static PermissionRequests getRequestFactory(Context context) {
        if (context instanceof Activity) {
            return new PermissionRequests(new ActivityTarget((Activity) context));
        }
        return new PermissionRequests(new ContextTarget(context));
    }
}
