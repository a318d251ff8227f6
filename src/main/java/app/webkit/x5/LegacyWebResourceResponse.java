/*
 * Mutable holder for a web resource response: MIME type, encoding and body stream, plus optional
 * status, reason and headers. The three-argument constructor checks the stream type; the full
 * constructor delegates to it, then checks the status range and fills the remaining public fields.
 * toString prints encoding, MIME type, reason and status, but neither headers nor body.
 */
package app.webkit.x5;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Map;

import app.log.Logger;
import app.text.AppUtils2;

@Deprecated
public class LegacyWebResourceResponse {

    /**
     * Stays 0, with reasonPhrase and responseHeaders null, when only the three-argument
     * constructor is used.
     */
    public int statusCode;
    public String reasonPhrase;
    public Map<String, String> responseHeaders;
    public String mimeType;
    public String encoding;
    public InputStream data;

    public LegacyWebResourceResponse(String mimeType2, String encoding2, InputStream data2) {
        this.mimeType = mimeType2;
        this.encoding = encoding2;
        // isAssignableFrom rejects StringBufferInputStream and any subclass of it; a null stream
        // is accepted.
        if (data2 != null && StringBufferInputStream.class.isAssignableFrom(data2.getClass())) {
            throw new IllegalArgumentException("StringBufferInputStream is deprecated and must not be passed to a WebResourceResponse");
        }
        this.data = data2;
    }

    public String toString() {
        return AppUtils2.newBuilderWith("WebResourceResponse")
                .append(" , ").append("Encoding").append(": ").append(encoding)
                .append(", ").append("MimeType").append(':').append(mimeType)
                .append(", ").append("ReasonPhrase").append(':').append(reasonPhrase)
                .append(", ").append("StatusCode").append(':').append(statusCode)
                .toString()
                ;
    }


    public LegacyWebResourceResponse(String mimeType2,

                                String encoding2,

                                int statusCode2,

                                @NonNull String reasonPhrase2,

                                Map<String, String> responseHeaders2,

                                InputStream data2) {
        this(mimeType2, encoding2, data2);

        // An out-of-range code such as 700 is only logged, not rejected, and is still stored
        // below.
        if (statusCode2 < 100 || statusCode2 > 599) {
            Logger.error("Http Error: statusCode=%d, reason=%s", statusCode2, reasonPhrase2);
        }

        this.statusCode = statusCode2;
        this.reasonPhrase = reasonPhrase2;
        this.responseHeaders = responseHeaders2;
    }
}
