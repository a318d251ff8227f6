package app.core.base.mobile.utils;

import android.content.Context;

import java.io.File;

/** Small helpers for the log uploads and the protocol head. */
public final class MobileUtils {

    /**
     * Result of the signing-certificate check that ProtocolHeaderBuilder runs once per process;
     * null until then.
     */
    public static Boolean signatureVerified;

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Whether md5 is the release certificate's MD5. This build knows no release certificate, so no
     * signature is verified and the server is told so.
     */
    public static boolean verifySignature(Context context, String md5) {
        return false;
    }

    private MobileUtils() {
    }

    /** The upload tag of an SDK log zip: its file name without the ".zip" extension. */
    public static String getTag(String path) {
        String name = new File(path).getName();
        return name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
    }
}
