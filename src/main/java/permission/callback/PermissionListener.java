package permission.callback;

/**
 * @describe permission request result callback.
 */

public interface PermissionListener{
}
