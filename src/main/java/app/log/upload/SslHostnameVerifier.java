package app.log.upload;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the log server's certificate against the configured "Host" header when there is one,
 * else against the host of the URL.
 */
public class SslHostnameVerifier implements HostnameVerifier {

    public final NetworkConfig config;

    public SslHostnameVerifier(NetworkConfig config) {
        this.config = config;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        String host = config.getHeaders().get("Host");
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host != null ? host : hostname, session);
    }
}
