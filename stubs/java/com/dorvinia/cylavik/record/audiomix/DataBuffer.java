package com.dorvinia.cylavik.record.audiomix;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import audio.encode.AudioFrame;

/**
 * Stand-in for the recorder's native frame queue (a JNI library that is not available) between
 * the mixer and the encode thread. The mixer sends frames to handler (what 1, arg1 offset, arg2
 * length, obj samples) while fewer than queueLimit are queued, and stores the rest in buffer
 * between readPos and writePos. takeFrame hands them out in that order.
 */
public class DataBuffer {
    public final int queueLimit;
    public int queuedCount;
    public short[] buffer = new short[4096 * 4];
    public int readPos;
    public int writePos;
    public boolean stopped;
    public long handle = 0;
    public final Handler handler;
    private final LinkedBlockingQueue<short[]> frames = new LinkedBlockingQueue<>();

    public DataBuffer(int queueLimit) {
        this.queueLimit = queueLimit;
        HandlerThread thread = new HandlerThread("DataBuffer");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                short[] samples = (short[]) msg.obj;
                short[] frame = new short[msg.arg2];
                System.arraycopy(samples, msg.arg1, frame, 0, msg.arg2);
                synchronized (DataBuffer.this) {
                    queuedCount++;
                }
                frames.offer(frame);
            }
        };
    }

    /**
     * The next frame; its samples are null when none came within 100 ms.
     */
    public AudioFrame takeFrame() {
        AudioFrame frame = new AudioFrame();
        short[] samples = null;
        try {
            samples = frames.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        synchronized (this) {
            if (samples != null) {
                queuedCount--;
            } else if (writePos > readPos) {
                samples = new short[writePos - readPos];
                System.arraycopy(buffer, readPos, samples, 0, samples.length);
                readPos = 0;
                writePos = 0;
            }
        }
        frame.samples = samples;
        frame.size = samples == null ? 0 : samples.length;
        return frame;
    }

    public void nativeClose(long handle) {
        handler.getLooper().quit();
    }
}
