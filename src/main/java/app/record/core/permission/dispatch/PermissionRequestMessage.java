package app.record.core.permission.dispatch;

import permission.target.PermissionTarget;

/**
 * One request sent to the RequestHandler: what to do (type 2 asks for requestedPermissions), for
 * which target, and whom to tell when it is done.
 */
public class PermissionRequestMessage {
    public static final int TYPE_PERMISSION = 2;

    public final PermissionTarget target;
    public int type;
    public String[] requestedPermissions;
    public ResultCallback callback;

    public PermissionRequestMessage(PermissionTarget target) {
        this.target = target;
    }

    /**
     * Told once the user has answered; the grants are then read again from the system.
     */
    public interface ResultCallback {
        void onCallback();
    }
}
