/*
 * Wraps a native FFmpeg resampler handle and smooths its output through a ring buffer. open() must
 * run first, and resample() returns 0 until it does. Each resample() call writes the converted
 * samples into the buffer and drains an even-sized chunk back into the caller's array. After
 * release() the resampler is null, so resample() returns 0 again.
 */
package audio.resample;

import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegResampler;

import audio.encode.RingBuffer;

public class AudioResampler {
    public JNIFFmpegResampler resampler;
    public int outputCount = 0;
    public int channels = 1;
    public long resamplerHandle;
    public RingBuffer pcmBuffer = new RingBuffer(0x5000);

    public void open(int inRate, int inChannels, int outRate, int outChannels, int outFormat) {
        resampler = new JNIFFmpegResampler();
        resamplerHandle = resampler.openFFResampler(inChannels, 16, inRate, outFormat, outChannels, 16, outRate);
        channels = outChannels;
    }

    public int resample(short[] inBuffer, short[] outBuffer) {
        if (resampler == null) {
            return 0;
        }

        outputCount = resampler.processFFResampler(resamplerHandle, inBuffer, outBuffer);
        // The native return value is divided by the output channel count before buffering, so 882
        // with 2 channels writes 441 samples.
        outputCount /= channels;
        
        pcmBuffer.write(outBuffer, outputCount);
        // With fewer than 2 samples buffered nothing is returned, and the leftover stays in the
        // buffer for the next call.
        if (pcmBuffer.available < 2) {
            return 0;
        }
        
        // Read at most one output buffer, rounded down to an even sample count
        int size = pcmBuffer.available <= outBuffer.length ? pcmBuffer.available : outBuffer.length;
        // Trims odd sizes: with 1023 buffered and a 2048-sample array, 1022 are read and one
        // sample stays buffered.
        size -= size % 2;
        pcmBuffer.read(outBuffer, size);
        return size;
    }

    public void release() {
        if (resampler != null) {
            resampler.releaseFFResampler(resamplerHandle);
            resampler = null;
        }
        pcmBuffer = null;
    }
}
