package com.dorvinia.cylavik.record.recordutilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the recorder's native FFmpeg resampler (a JNI library that is not available):
 * linear interpolation of 16-bit samples, mono or interleaved. Only the members AudioResampler
 * calls.
 */
public class JNIFFmpegResampler {
    private static final Map<Long, int[]> CONFIGS = new HashMap<>();
    private static long nextHandle = 1;

    /**
     * Returns a handle for converting inRate to outRate; outChannels must equal inChannels.
     */
    public long openFFResampler(int inChannels, int inBits, int inRate, int outFormat, int outChannels, int outBits, int outRate) {
        synchronized (CONFIGS) {
            long handle = nextHandle++;
            CONFIGS.put(handle, new int[]{inRate, outRate, Math.max(1, inChannels)});
            return handle;
        }
    }

    /**
     * Resamples all of in into out; returns the number of samples written (all channels).
     */
    public int processFFResampler(long handle, short[] in, short[] out) {
        int[] config;
        synchronized (CONFIGS) {
            config = CONFIGS.get(handle);
        }
        if (config == null) {
            return 0;
        }
        int channels = config[2];
        int inFrames = in.length / channels;
        int outFrames = (int) Math.min((long) inFrames * config[1] / config[0], out.length / channels);
        for (int i = 0; i < outFrames; i++) {
            double pos = (double) i * config[0] / config[1];
            int index = (int) pos;
            double frac = pos - index;
            for (int c = 0; c < channels; c++) {
                int a = in[Math.min(index, inFrames - 1) * channels + c];
                int b = in[Math.min(index + 1, inFrames - 1) * channels + c];
                out[i * channels + c] = (short) (a + (b - a) * frac);
            }
        }
        return outFrames * channels;
    }

    public void releaseFFResampler(long handle) {
        synchronized (CONFIGS) {
            CONFIGS.remove(handle);
        }
    }
}
