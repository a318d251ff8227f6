package app.quasafen.util.bundle;

import android.os.Bundle;

/**
 * Text of a Bundle for logs.
 */
public class BundleUtils {

    /**
     * "{key=value, ...}" of every entry; "null" for no bundle.
     */
    public static String format(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }
}
