/*
 * Abstract web request exposing method, URL and referrer; toString prints only URL and method, as
 * "WebResourceRequest url:<uri>, method:<method>", leaving out the referrer.
 */
package app.webkit.x5;

import android.net.Uri;

import app.text.AppUtils2;

@Deprecated
public abstract class LegacyWebResourceRequest {
    public abstract String getMethod();

    public abstract Uri getUrl();

    public abstract String getReferrer();

    public String toString() {
        return AppUtils2.newBuilderWith("WebResourceRequest ")
                .append("url").append(':').append(getUrl()).append(", ")
                .append("method").append(':').append(getMethod())
                .toString()
                ;
    }
}
