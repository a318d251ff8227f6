package permission.request.listener;

/**
 * Permission result listener.
 */

public interface PermissionResultListener{

}
