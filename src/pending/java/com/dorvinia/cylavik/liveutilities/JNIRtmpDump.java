/*
 * Wraps a native RTMP receiver. The constructor allocates a native handle, rtmpInit opens a stream
 * URI on it, rtmpRead pulls data and rtmpRelease frees it. rtmpDumpCallBack and
 * synchronInfoCallBack turn native events into calls on one RtmpThreadListener. isAlive is a plain
 * flag changed only through setAlive.
 */
package com.dorvinia.cylavik.liveutilities;

import android.util.Log;

import app.core.media.rtmp.RtmpThreadListener;
import app.util.LibraryLoader;
import app.util.Logger;
import app.text.AppUtils2;

public class JNIRtmpDump
{
    /**
     * Zero when allocation failed. The constructor only logs that case, so later calls still pass
     * 0 to native code.
     */
    public long					handle;
    public RtmpThreadListener     mRTMPTheadListener;
    public boolean					isAlive = false;
    public String          mRtmpUri;

    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }

    public JNIRtmpDump()
    {
        handle = rtmpReceiveAlloc();
        if (handle == 0L) {
            Logger.error("JNIRtmpDump error!");
        }
    }

    private native long rtmpReceiveAlloc();

    private native void rtmpReceiveRelease(long nativeHandle);

    private native int rtmpReceiveInit(long nativeHandle, String rtmpUri, int audioStartTimeMs);

    private native byte[] rtmpReceiveRead(long nativeHandle);

    public boolean isAlive() {
        return isAlive;
    }

    /**
     * Error 1000 is reported as code 202. Error 1001 carries a message in buf, which is reported
     * with the stream URI appended. Any other id is only logged. Both cases log only when a
     * listener is set.
     */
    public void rtmpDumpCallBack(int errorID, byte[] buf) {
        Log.e("rtmpDumpCallBack", "rtmpDumpCallBack CallBack errorID = "+errorID);
        switch (errorID) {
            case 1000: {
                if (errorID == 1000) {
                    if(mRTMPTheadListener != null) {
                        mRTMPTheadListener.onErrorCode(202);
                        Logger.error("RtmpPlayThread rtmpInit suc, but read data failed!");
                    }
                }
                break;
            }
            case 1001: {
                if (buf != null && buf.length >= 0) {
                    // 第一步:新建String
                    String str = new String(buf);
                    // Cuts the text at the first NUL: the bytes "timed out\0xx" give "timed out",
                    // and with no NUL the whole string is kept. The bytes are decoded with the
                    // platform default charset.
                    int end = str.indexOf("\0");
                    String strLog = str.subSequence(0, end >= 0 ? end : str.length()).toString();
                    if(mRTMPTheadListener != null) {
                        mRTMPTheadListener.onError(AppUtils2.newBuilderWith(strLog).append(mRtmpUri).toString());
                        Logger.error("RtmpPlayThread rtmpInit suc failed! mRtmpUri = " + mRtmpUri);
                        Logger.error("RtmpPlayThread rtmpInit suc failed! strLog = "+strLog);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public int rtmpInit(String rtmpUri, int audioStartTimeMs)
    {
        // The URI is stored before the native init, so messages for error 1001 can name it.
        mRtmpUri = rtmpUri;
        return rtmpReceiveInit(handle, rtmpUri, audioStartTimeMs);
    }

    public byte[] rtmpRead()
    {
        return rtmpReceiveRead(handle);
    }

    public void rtmpRelease()
    {
        rtmpReceiveRelease(handle);
    }

    public void setRTMPTheadListener(RtmpThreadListener rtmpTheadListener) {
        this.mRTMPTheadListener = rtmpTheadListener;
    }

    public void setAlive(boolean alive) {
        isAlive = alive;
    }

    /**
     * Passes the sync data and position through unchanged; they are dropped when no listener is
     * set.
     */
    public void synchronInfoCallBack(byte[] buf,int pos) {
        if(mRTMPTheadListener != null) {
            mRTMPTheadListener.onSynchronInfo(buf,pos);
        }
    }
}
