/*
 * Declares native OpenSL ES recording calls keyed by the handle from openRecord. Recorded sample
 * buffers reach a single listener through recordDataCallback.
 */
package com.dorvinia.cylavik.liveutilities;

import app.util.LibraryLoader;
import app.util.Logger;

public class JNIOpenslesRecord extends Thread {
    static {
        LibraryLoader.loadLibrary("apm-rtmpdump");
    }
    public native long openRecord(int sampleRate,int channelCount);
    public native void setMonitor(long handle, boolean flag);
    public native void releaseRecord(long handle);
    public native void playdata(long handle, short[] data,int size);
    /**
     * The field is static, so a listener set through any instance is shared by all instances and
     * replaces the previous one.
     */
    public static OpenslesRecordListener mListner = null;
    public void setOpenslesRecordListener(OpenslesRecordListener l) {
        Logger.debug("JNIOpenslesRecord setOpenslesRecordListener listener = "+l);
        mListner = l;
    }
    /**
     * Forwards the buffer and its length as given; with no listener set, the data is dropped.
     */
    public void recordDataCallback(short[] temp,int tempLen){
        if(mListner != null){
            mListner.onRecordData(temp,tempLen);
        }
    }
    public interface OpenslesRecordListener {
        void onRecordData(short[] temp,int tempLen);
    }
}
