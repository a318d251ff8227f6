/*
 * Builds the app's User-Agent string and declares a hook for configuring connections.
 */
package app.http;

import app.util.AppInfo;
import app.util.AppContext;

import java.net.HttpURLConnection;

public class HttpUtil {

    public static final String USER_AGENT_FORMAT = "DemoRadio Android %s %s";

    /**
     * Suffix "x" with version code 42 gives a string ending in "Android x 42".
     */
    public static String formatUserAgent(String suffix) {
        return String.format(USER_AGENT_FORMAT, suffix, AppInfo.getVersionCode(AppContext.context));
    }

    public interface HttpConfigurer {
        void configure(HttpURLConnection connection) throws Exception;
    }

}
