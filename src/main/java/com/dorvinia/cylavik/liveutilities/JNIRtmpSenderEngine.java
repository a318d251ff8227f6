/*
 * Declares native RTMP sending calls. rtmpSendAlloc returns the handle that rtmpSendInit,
 * rtmpSendPro, sendSynchronInfo and rtmpSendRelease each take as their first argument.
 */
package com.dorvinia.cylavik.liveutilities;

import app.util.LibraryLoader;

public class JNIRtmpSenderEngine {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }
    public native long rtmpSendAlloc();
    public native void rtmpSendRelease(long nativeHandle);
    public native boolean rtmpSendInit(long nativeHandle, String rtmpUri);
    public native int rtmpSendPro(long nativeHandle, byte[] data, int dataSize);
    public native void sendSynchronInfo(long nativeHandle, byte[] data,int dataLen);
}
