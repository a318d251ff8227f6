/*
 * Holds the external storage read and write permission names; the static block builds the same two
 * names on every SDK level.
 */
package permission.request;

import android.os.Build;

/**
 * @describe Storage permissions.
 */

public final class StoragePermissions{

    public static final String[] STORAGE_PERMISSIONS;

    static{
        int version = Build.VERSION.SDK_INT;
        STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
