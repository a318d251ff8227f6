package app.record.core.permission.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Holds the main-thread handler that serves the request messages: a permission request opens
 * PermissionBridgeActivity over the target, which asks the user.
 */
public class HandlerHolder implements Handler.Callback {
    public Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    public boolean handleMessage(Message message) {
        if (!(message.obj instanceof PermissionRequestMessage)) {
            return false;
        }
        PermissionRequestMessage request = (PermissionRequestMessage) message.obj;
        if (request.type == PermissionRequestMessage.TYPE_PERMISSION) {
            PermissionBridgeActivity.request(request);
        }
        return true;
    }
}
