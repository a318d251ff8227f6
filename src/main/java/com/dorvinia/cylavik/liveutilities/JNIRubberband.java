/*
 * Native bindings for pitch and tempo processing, loaded once at class initialization; init
 * returns a long handle, and every other method takes a long handle first.
 */
package com.dorvinia.cylavik.liveutilities;

import app.util.LibraryLoader;

public class JNIRubberband {

    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    public native long init(int RBType, int channels, float pitchRatio, float tempoRatio);

    public native void release(long Handle);

    public native int proc(long Handle, short[] in, int len);

    public native int flush(long Handle, short[] out);

    private native void setRatio(long Handle, float ratio);

    public native void setPitch(long Handle, float pitch);

}
