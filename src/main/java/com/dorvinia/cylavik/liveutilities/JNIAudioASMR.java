/*
 * Wraps a native audio library. init creates a native handle for a sample rate with CHANNELS (2)
 * channels. process splits mono input into 512-sample blocks, runs each block through the native
 * call, and interleaves the returned left and right blocks into one stereo output buffer.
 */
package com.dorvinia.cylavik.liveutilities;

import app.util.LibraryLoader;

public class JNIAudioASMR {

    /**
     * databuf, outLeft and outRight are sized from FARAMELEN when the object is built, so they
     * stay 512 long even if FARAMELEN is reassigned later.
     */
    public int FARAMELEN = 512;
    public int CHANNELS = 2;
    public short[] databuf = new short[FARAMELEN];
    public short[] outLeft = new short[FARAMELEN];
    public short[] outRight = new short[FARAMELEN];

    static {
        LibraryLoader.loadLibrary("audioasmr");
    }

    private native long init(int sampleRate, int channels);

    public native void release(long nativehandle);

    private native int process(long nativehandle, short[] data, int len, short[] outleft, short[] outRight);
    public native void setDiraction(long nativeHandle, int distance);
    public native int getDiraction(long nativeHandle);
    public native void setRotate(long nativeHanld, boolean isOmniVersion, boolean isReverseRotation);
    public native void setDistance(long nativeHanld,float aphla);

    public long init(int sampleRate)
    {
        return init(sampleRate, CHANNELS);
    }

    public int process(long handle, short[] inputData, int frame, short[] outData)
    {

        // Only whole blocks are processed: for a frame of 1300, n is 2, so samples 1024 to 1299
        // are neither read nor written. outData must hold at least 2*512*n shorts, and the method
        // returns frame unchanged.
        int n = frame / FARAMELEN;
        for(int i=0; i<n;i++)
        {
            int tempLen = FARAMELEN;
            System.arraycopy(inputData,i*tempLen,databuf,0,tempLen);
            process(handle,databuf,FARAMELEN,outLeft,outRight);
            // interleave the left and right outputs into the stereo buffer
            for(int j=0;j<FARAMELEN;j++)
            {
                // Block i starts at i*1024 in outData; for example, i=1 and j=3 put the left
                // sample at 1030 and the right sample at 1031.
                outData[i*CHANNELS*FARAMELEN+CHANNELS*j] = outLeft[j];
                outData[i*CHANNELS*FARAMELEN+CHANNELS*j+1] = outRight[j];
            }
        }
        return frame;
    }
}
