package app.nativelib;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AtgenNative {
    static {
        // Loads the atgen native library when the class initialises. If it is missing, the first
        // use throws UnsatisfiedLinkError.
        System.loadLibrary("atgen");
    }

    public static native byte[] a(Context context, int key);

    public static native byte[] b(Context context, String token, int key);

    public static native byte[] c(Context context, String key, int key2);

    public static native byte[] d(Context context, String fileName);

    public static native byte[] e(Context context, String rsbPayKey, String AesKey);

    public native static byte[] f(Context context, String lDropKey, String LdropKey);

    /**
     * Channel registration values of the long-link config, by key; the app token under its own
     * key. The native side reads them when it builds the registration.
     */
    public static final Map<String, String> registration = new ConcurrentHashMap<>();

    public static void setToken(Context context, String key, String token) {
        registration.put("appToken" + key, token);
    }

    public static void setValue(Context context, String key, String value) {
        registration.put(key, value);
    }
}
