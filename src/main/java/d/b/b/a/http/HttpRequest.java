/*
 * Plain holder for an HTTP request's url, method, headers, body, timeout and retry count. The
 * constructor sets only url and timeout, leaving method at POST, body null and headers null.
 */
package d.b.b.a.http;

import java.util.HashMap;

public class HttpRequest {
    public HashMap<String, String> headers;
    public String method = "POST";
    public String url;
    public String body = null;
    public int timeout;
    public int retryCount;

    public HttpRequest(String url, String data, int length, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getUrl() {
        return this.url;
    }
}
