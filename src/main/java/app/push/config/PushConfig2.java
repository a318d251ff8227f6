package app.push.config;

/**
 * Plain holder. errorCode starts at -1 and both timeouts start at 3000.
 */
public class PushConfig2 {
    public int errorCode = -1;
    public int connectTimeout = 3000;
    public int readTimeout = 3000;
    public String serviceUrl = null;
    public String message = null;
}
