/*
 * Abstract request description with URL, method and path. toString shows only the URL and method,
 * so getPath never appears in its output.
 */
package app.webview.client;

import android.net.Uri;

import app.text.AppUtils2;

public abstract class WebResourceRequestInfo {

    public abstract Uri getUrl();
    public abstract String getMethod();
    public abstract String getPath();

    @Override
    public String toString() {
        return AppUtils2.newBuilderWith("WebResourceRequest ")
                .append("url:").append(getUrl())
                .append(", method:").append(getMethod())
                .toString();

    }
}
