package app.record.core.permission.checker;

import android.content.Context;

/**
 * Checks run-time permissions: each must be granted and, where an app op guards it, the op must
 * be allowed too.
 */
public class DefaultPermissionChecker implements PermissionChecker {

    @Override
    public boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (androidx.core.content.PermissionChecker.checkSelfPermission(context, permission)
                    != androidx.core.content.PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
