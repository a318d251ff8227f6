package app.record.core.permission.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * A window-less activity that asks the system for a request's permissions and tells the request's
 * callback when the user has answered. Each request waits here under its own id.
 */
public class PermissionBridgeActivity extends Activity {
    private static final String KEY_REQUEST_ID = "requestId";
    private static final SparseArray<PermissionRequestMessage> pending = new SparseArray<>();
    private static int lastId;

    static void request(PermissionRequestMessage message) {
        int id;
        synchronized (pending) {
            id = ++lastId;
            pending.put(id, message);
        }
        Intent intent = new Intent(message.target.getContext(), PermissionBridgeActivity.class);
        intent.putExtra(KEY_REQUEST_ID, id);
        message.target.launch(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra(KEY_REQUEST_ID, 0);
        PermissionRequestMessage message;
        synchronized (pending) {
            message = pending.get(id);
        }
        if (message == null) {
            finish();
            return;
        }
        // A recreated activity keeps waiting for the answer to the first ask.
        if (savedInstanceState == null) {
            requestPermissions(message.requestedPermissions, id);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequestMessage message;
        synchronized (pending) {
            message = pending.get(requestCode);
            pending.remove(requestCode);
        }
        finish();
        if (message != null && message.callback != null) {
            message.callback.onCallback();
        }
    }
}
