/*
 * Read-only view of a request: its target Uri and method.
 */
package app.webview.core;

import android.net.Uri;

public interface RequestData {
    public Uri getUrl();

    public String getMethod();
}
