/*
 * Contract for an extension endpoint: an extras Bundle, client and listener accessors, and
 * invokeExtension dispatching a named method with a Bundle.
 */
package app.webview.extension.api;

import android.os.Bundle;

public interface ExtensionHost {
    Bundle getExtras();

    void setClient(ExtensionCallback callback);
    /**
     * Stores the listener that getEventListener returns, both typed ExtensionMarker.
     */
    void setListener(ExtensionMarker listener);

    Object invokeExtension(String method, Bundle bundle);

    ExtensionCallback getClient();
    ExtensionVisibility getStateListener();
    ExtensionMarker getEventListener();
}
