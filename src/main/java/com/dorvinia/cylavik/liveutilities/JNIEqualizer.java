/*
 * Declares native equalizer calls. init builds a handle from the sample rate, the channel count
 * and a band array of bandSize entries, and process, setStyle and release act on that handle.
 */
package com.dorvinia.cylavik.liveutilities;

import app.util.LibraryLoader;

public class JNIEqualizer {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }
    public native long init(int sampleRate,int channelCount,int bandSize,float []band);
    public native int process(long handle, short[] samples, int size);
    public native void release(long handle);
    public native void setStyle(long handle, int style,float[] allBand);

}
