/*
 * Mutable holder for a resource response, returned by WebViewClientBase interception hooks and
 * passed to its HTTP error callback. The short constructor sets type, encoding and body, and the
 * long one delegates to it first, then adds status, reason and headers.
 */
package app.webview.client;

import androidx.annotation.NonNull;

import app.log.Logger;

import app.text.AppUtils2;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Map;

public class WebResourceResponseData {



    public String mimeType;
    public String encoding;
    /**
     * The three-argument constructor leaves this 0 and leaves reasonPhrase and responseHeaders
     * null.
     */
    public int statusCode;
    public String reasonPhrase;
    public Map<String, String> responseHeaders;
    public InputStream data;

    public WebResourceResponseData(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        // isAssignableFrom also rejects subclasses of the deprecated stream; a null body passes
        // the check.
        if (data != null && StringBufferInputStream.class.isAssignableFrom(data.getClass())) {
            throw new IllegalArgumentException("StringBufferInputStream is deprecated and must not be passed to a WebResourceResponse");
        }

        this.data = data;
    }

    /**
     * 因为这边参数多了 statusCode，reasonPhrase，所以重新构造出来
     */
    public WebResourceResponseData(String mimeType, String encoding, int statusCode, @NonNull String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        // Out-of-range codes are only logged, not rejected. For example, 600 logs "Http Error:
        // statusCode=600, reason=..." and is still stored below.
        if (statusCode < 100 || statusCode > 599) {
            Logger.log("Http Error: statusCode=%d, reason=%s", statusCode, reasonPhrase);
        }
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }

    @Override
    public String toString() {
        return AppUtils2.newBuilderWith("WebResourceResponse ")
                .append(", Encoding: ").append(encoding)
                .append(", MimeType:").append(mimeType)
                .append(", ReasonPhrase:").append(reasonPhrase)
                .append(", StatusCode:").append(statusCode)
                .toString();

    }
}
