package app.record.core.permission;

/**
 * Receives the outcome of a permission request, such as the permissions granted or denied.
 */
public interface PermissionResultCallback<T> {
    void onResult(T result);
}
