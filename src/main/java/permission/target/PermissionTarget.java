/*
 * Abstracts the place a permission request runs from, with ActivityTarget wrapping an Activity and
 * ContextTarget a plain Context; requests call getContext() for checks and shouldShowRationale().
 */
package permission.target;

import android.content.Context;
import android.content.Intent;

/**
 * Current target in Activity or Context.
 */

public abstract class PermissionTarget{


    public abstract boolean shouldShowRationale(String permission);

    public abstract void launch(Intent intent);

    public abstract Context getContext();

    public abstract void launchForResult(Intent intent, int requestCode);
}
