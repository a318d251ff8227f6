/*
 * Handler bound to a given Looper that calls process() on its DownloadCallbacks2 for message code
 * 150 only, running it on that Looper's thread; other codes are ignored.
 */
package app.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackHandler extends Handler {
    public final DownloadCallbacks2 callback;

    @Override
    public void handleMessage(Message message) {
        if (message.what == 150) {
            this.callback.process();
        }
    }

    public CallbackHandler(DownloadCallbacks2 callbacks, Looper looper) {
        super(looper);
        this.callback = callbacks;
    }
}
