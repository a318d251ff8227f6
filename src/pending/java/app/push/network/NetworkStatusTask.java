/*
 * Runnable that calls the static NetworkStatusReceiver.a with the receiver and context captured at
 * construction, deferring that call until run is invoked.
 */
package app.push.network;

import android.content.Context;

import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

public class NetworkStatusTask implements Runnable {
    public final NetworkStatusReceiver receiver;
    public final Context context;

    public NetworkStatusTask(NetworkStatusReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        NetworkStatusReceiver.a(receiver, context);
    }
}
