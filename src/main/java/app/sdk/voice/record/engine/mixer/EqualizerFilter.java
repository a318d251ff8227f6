/*
 * Applies a native equalizer to mono frames in fixed blocks of frameSize samples. The constructor
 * creates the equalizer for the given sample rate and block size. processMono copies each whole
 * block into a scratch buffer, processes it and copies it back into inData.
 */
package app.sdk.voice.record.engine.mixer;

import app.util.Logger;
import com.dorvinia.cylavik.liveutilities.JNIEqualizer;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;

/**
 * 均衡器滤波器。
 * AudioController.Filter
 */
public class EqualizerFilter implements AudioController.Filter {

    public JNIEqualizer equalizer;//等化器
    public long equalizerHandle;//等化器句柄。
    public int frameSize = 512;//音频帧数据采样点个数。

    /**
     * Filter在双声道上的处理。
     * 实际内部无作用。
     */
    @Override
    public void processStereo(int sampleCount, short[] inData, short[] outData) {

    }


    /**
     * 音频等化器滤波处理。
     */
    @Override
    public void processMono(int sampleCount, short[] inData) {
        if (equalizer != null) {
            short[] inBuffer = new short[frameSize];
            // Only whole blocks are processed. With 512-sample blocks, 4096 samples give 8 blocks,
            // while 1000 samples give 1 block and the last 488 samples pass through unchanged.
            for (int i = 0; i < sampleCount / frameSize; i++) {
                System.arraycopy(inData, i * frameSize, inBuffer, 0, frameSize);
                equalizer.process(equalizerHandle, inBuffer, frameSize);
                System.arraycopy(inBuffer, 0, inData, i * frameSize, frameSize);
            }
        }
    }


    @Override
    public AudioController.FilterIODataType getIoType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }


//==== 构造方法 ====//

    /**
     * 构造等化器滤波处理。
     *
     * @param sampleRate 采样率。
     */
    public EqualizerFilter(int sampleRate) {
        equalizer = new JNIEqualizer();
        equalizerHandle = equalizer.init(sampleRate, frameSize, 4, null);
        Logger.info("RecordEngine mEqualizer 0x%h and mEqualizerHandle %d", equalizer, equalizerHandle);
    }

}
