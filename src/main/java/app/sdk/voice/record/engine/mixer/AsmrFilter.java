/*
 * Turns a mono frame into an interleaved stereo frame for the mixer's filter chain, which
 * getIoType declares as MONO2STEREO. When enabled is true and a native ASMR engine exists,
 * processStereo hands the frame to that engine. Otherwise each input sample is copied to both
 * channels. The constructor creates the engine and its handle, so processing starts as soon as
 * enabled is set.
 */
package app.sdk.voice.record.engine.mixer;

import app.util.Logger;
import com.dorvinia.cylavik.liveutilities.JNIAudioASMR;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;

/**
 * 录音ASMR音效滤波处理器。
 * 单声道输入转化为双声道音频输出；未开启处理时左右通道相同。
 * AudioController.Filter
 */
public class AsmrFilter implements AudioController.Filter {

    public JNIAudioASMR asmr = null;
    public long handle = 0;

    //是否开启数据处理。
    public boolean enabled = false;

    /**
     * 音频数据进行ASMR处理。
     *
     * @param sampleCount 音频数据采样点个数。
     * @param inData      待处理单声道音频数据。
     * @param outData     处理后的立体声双声道音频数据。
     */
    @Override
    public void processStereo(int sampleCount, short[] inData, short[] outData) {
        if (enabled && asmr != null) {
            asmr.process(handle, inData, sampleCount, outData);
        } else {
            // Fallback path: outData must hold 2 * sampleCount samples, so input [a, b] becomes
            // [a, a, b, b].
            for (int i = 0, length = sampleCount, j = 0; i < length; i++) {
                outData[j++] = inData[i];
                outData[j++] = inData[i];
            }
        }
    }

    /**
     * ASMR滤波器在单声道上的处理。
     * 实际内部无作用。
     */
    @Override
    public void processMono(int sampleCount, short[] inData) {
        // NOOP
    }


    @Override
    public AudioController.FilterIODataType getIoType() {
        return AudioController.FilterIODataType.MONO2STEREO;
    }

//==== 构造 ====//

    /**
     * 构造音频ASMR滤波处理器。
     *
     * @param frameSize 采样点个数。
     */
    public AsmrFilter(int frameSize) {
        Logger.info("AsmrFilter init !");

        // ASMR滤波器采用JNIAudioASMR处理引擎，初始化。
        if (asmr == null) {
            asmr = new JNIAudioASMR();
            handle = asmr.init(frameSize);
        }
    }

}
