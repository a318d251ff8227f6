package app.nativelib;

import android.content.Context;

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
}
