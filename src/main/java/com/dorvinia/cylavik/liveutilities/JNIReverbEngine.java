/*
 * Declares native reverb calls. init returns a handle built from a channel count and style
 * parameters, and process, setScense and release take that handle as their first argument.
 */
package com.dorvinia.cylavik.liveutilities;

import app.util.LibraryLoader;

public class JNIReverbEngine {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }
    public native long init(int channelCount, float[] styleParam);

    public native boolean process(long handle, short[] data, int sampleSize);

    public native void setScense(long handle, int effectType, float[] styleParam);

    public native void release(long handle);
}
