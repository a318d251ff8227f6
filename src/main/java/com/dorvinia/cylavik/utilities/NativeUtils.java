/*
 * Loads the native_utils library on class initialization and exposes two static native methods it
 * implements.
 */
package com.dorvinia.cylavik.utilities;

import app.util.LibraryLoader;

public class NativeUtils {

    static {
        LibraryLoader.loadLibrary("native_utils");
    }


    public static native boolean rename(String oldPath, String newPath);

    public static native int abcd(String input, int number);
}
