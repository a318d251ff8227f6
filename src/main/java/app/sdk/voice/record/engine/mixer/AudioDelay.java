/*
 * Delays audio by a whole number of 4096-sample slices, using a ring buffer of bufferSlices
 * slices. Each process call first copies out the slice written bufferSlices calls earlier, then
 * stores the new slice in its place and advances writePos. Setting maxDelaySlices together with
 * needsReset makes the next call rebuild the ring at the new size, keeping as many of the most
 * recent slices as fit.
 */
package app.sdk.voice.record.engine.mixer;

import app.util.Logger;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;

import java.util.Arrays;

/**
 * 音频延迟设置。
 */
public class AudioDelay {

    public int bufferSlices;
    public int writePos;

    public int maxDelaySlices;
    public short[] buffer = null;
    public boolean needsReset;

    public AudioController controller = null;

    //延时器
    public void process(short[] inData, short[] outData) {

        if (needsReset) {
            // 按最大延迟片段数重建缓存，每个片段4096个采样点。
            int bufCopySize = maxDelaySlices * 4096;
            short[] newBuffer = new short[bufCopySize];
            // Shrinking, for example from 3 slices to 2 (focus -1), first skips the oldest slices
            // so that the newest maxDelaySlices are kept. Growing copies all current slices and
            // leaves the rest zero.
            int focus = maxDelaySlices - bufferSlices;
            if (focus > 0) {
                focus = bufferSlices;
            } else {
                for (int i = 0; i < -focus; i++) {
                    if (++writePos >= bufferSlices) {
                        writePos = 0;
                    }
                }
                focus = maxDelaySlices;
            }

            for (int i = 0; i < focus; i++) {
                System.arraycopy(buffer, writePos * 4096, newBuffer, i * 4096, 4096);
                if (++writePos >= bufferSlices) {
                    writePos = 0;
                }
            }

            writePos = 0;
            buffer = new short[maxDelaySlices * 4096];
            System.arraycopy(newBuffer, 0, buffer, 0, bufCopySize);
            bufferSlices = maxDelaySlices;
            if (writePos >= bufferSlices) {
                writePos = 0;
            }
            needsReset = false;
        }

        // With zero slices there is nothing to delay, and outData is left unchanged.
        if (maxDelaySlices <= 0) return;

        System.arraycopy(buffer, writePos * 4096, outData, 0, 4096);
        //先读出数据，之后存现在的数据
        System.arraycopy(inData, 0, buffer, writePos * 4096, 4096);
        if (++writePos >= bufferSlices) {
            writePos = 0;
        }
    }

    /**
     * 构造音频延迟设置。
     *
     * @param controller    音频设置控制类对象。
     * @param delaySliceNum 延迟片段数。
     */
    public AudioDelay(AudioController controller, int delaySliceNum) {
        Logger.info("AudioDelay AudioDelay maxDelaySlices = " + delaySliceNum);
        this.controller = controller;
        maxDelaySlices = delaySliceNum;
        buffer = new short[maxDelaySlices * 4096];
        bufferSlices = maxDelaySlices;
        if (buffer.length > 0) Arrays.fill(buffer, (short) 0);
        writePos = 0;
    }

}
