package com.dorvinia.cylavik.record.recordutilities;

/**
 * Stand-in for the recorder's native AAC encoder (a JNI library that is not available). It does
 * not compress: each call returns the samples as 16-bit little-endian PCM bytes. Only the
 * members the encode threads call.
 */
public class JNIAACEncode {
    private static long nextHandle = 1;

    /**
     * outLen[0] receives the size of one output frame in bytes (1024 samples per channel).
     */
    public long init(int channels, int sampleRate, int bitRate, int[] outLen) {
        outLen[0] = 1024 * channels * 2;
        synchronized (JNIAACEncode.class) {
            return nextHandle++;
        }
    }

    public byte[] encode(long handle, short[] samples, int count) {
        byte[] out = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            out[2 * i] = (byte) samples[i];
            out[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return out;
    }

    public void destroy(long handle) {
    }
}
