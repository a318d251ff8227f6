package app.record.core.permission.checker;

import android.content.Context;

/**
 * Tells whether the app holds every permission given.
 */
public interface PermissionChecker {
    boolean isGranted(Context context, String... permissions);
}
