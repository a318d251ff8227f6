package app.log.upload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the requests to the log server: the extra request headers. A "Host" header also
 * names the host that the server's certificate must match.
 */
public class NetworkConfig {

    private static final NetworkConfig INSTANCE = new NetworkConfig();

    public final Map<String, String> headers = new ConcurrentHashMap<>();

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
