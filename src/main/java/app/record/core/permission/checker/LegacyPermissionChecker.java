package app.record.core.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks permissions as granted at install time, before Android 6.0: a permission the package
 * manager lists for the app is held.
 */
public class LegacyPermissionChecker implements PermissionChecker {

    @Override
    public boolean isGranted(Context context, String... permissions) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        for (String permission : permissions) {
            if (packageManager.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
