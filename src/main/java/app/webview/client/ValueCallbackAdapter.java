/*
 * Adapts a platform ValueCallback<String> to the ValueReceiver<String> interface, forwarding each
 * received value.
 */
package app.webview.client;

import android.webkit.ValueCallback;

import app.sdk.core.ValueReceiver;

public final class ValueCallbackAdapter implements ValueReceiver<String> {

    public final ValueCallback<String> callback;

    public ValueCallbackAdapter(ValueCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String value) {
        // A null callback is allowed; values are then dropped instead of throwing.
        if (callback != null) {
            callback.onReceiveValue(value);
        }
    }
}
