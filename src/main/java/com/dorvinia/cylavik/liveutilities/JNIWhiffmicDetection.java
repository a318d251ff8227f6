/*
 * Native detector bindings loaded at class initialization; init takes a sample rate and process
 * takes 16-bit sample buffers.
 */
package com.dorvinia.cylavik.liveutilities;

import app.util.LibraryLoader;

public class JNIWhiffmicDetection {

    static {
        LibraryLoader.loadLibrary("whiffmic");
    }

    public native long init(int sampleRate);

    public native void release();

    public native int process(short[] data, int len);
}
