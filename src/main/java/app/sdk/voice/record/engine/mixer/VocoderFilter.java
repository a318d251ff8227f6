/*
 * Changes the character of the voice on mono frames, using either a native equalizer or a native
 * channel vocoder depending on vocoderType. Settings take effect lazily: when styleDirty or
 * strengthDirty is set, the next processMono call pushes the change to the matching native engine
 * before processing. The constructor builds both engines and selects the Defalt type. For Defalt,
 * processMono returns at once, so frames pass through unchanged until another type is chosen.
 */
package app.sdk.voice.record.engine.mixer;

import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.liveutilities.JNIEqualizer;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;

/**
 * 变声滤波器。
 * 支持声音风格转换音效。
 * AudioController.Filter
 */
public class VocoderFilter implements AudioController.Filter {

    public JNIEqualizer equalizer;//等化器(当采用声音风格转换时，部分风格采用均衡处理。)
    public long equalizerHandle;//等化器句柄。

    public JNIChannelVocoder vocoder;//声音风格处理器。
    public long vocoderHandle;//声音风格处理句柄。
    public int frameSize = 512;//音频帧数据采样点个数。
    public int sampleRate = 0;//采样率。
    public JNIChannelVocoder.VocoderType vocoderType;// 变声类型
    public String style;

    /**
     * processMono checks and clears this flag, reapplying the type or style to the matching
     * engine.
     */
    public boolean styleDirty = false;
    public boolean strengthDirty = false;

    /**
     * Filter在双声道上的处理。
     * 实际内部无作用。
     */
    @Override
    public void processStereo(int sampleCount, short[] inData, short[] outData) {
        // NOOP
    }


    /**
     * Filter在单声道上的处理。
     * （对于变声的处理需要原始的单声道数据。）
     */
    @Override
    public void processMono(int sampleCount, short[] inData) {
        // Defalt skips both engines even when styleDirty is set, so the flag waits until another
        // type is chosen.
        if (vocoderType == JNIChannelVocoder.VocoderType.Defalt) {
            return;
        }
        if (vocoderType == JNIChannelVocoder.VocoderType.women) {
            // The women and man types rebuild the equalizer with a setting derived from the type's
            // ordinal, then filter whole frameSize blocks. Samples past the last full block are
            // left untouched.
            if (styleDirty) {
                equalizer.release(equalizerHandle);
                equalizerHandle = equalizer.init(sampleRate, frameSize, vocoderType.ordinal() - 21, null);
                styleDirty = false;
            }

            if (equalizer != null) {
                short[] inBuffer = new short[frameSize];
                for (int i = 0; i < sampleCount / frameSize; i++) {
                    System.arraycopy(inData, i * frameSize, inBuffer, 0, frameSize);
                    equalizer.process(equalizerHandle, inBuffer, frameSize);
                    System.arraycopy(inBuffer, 0, inData, i * frameSize, frameSize);
                }
            }
            return;
        }

        if (vocoderType == JNIChannelVocoder.VocoderType.man) {
            if (styleDirty) {
                equalizer.release(equalizerHandle);
                equalizerHandle = equalizer.init(sampleRate, frameSize, vocoderType.ordinal() - 21, null);
                styleDirty = false;
            }

            if (equalizer != null) {
                short[] inBuffer = new short[frameSize];
                for (int i = 0; i < sampleCount / frameSize; i++) {
                    System.arraycopy(inData, i * frameSize, inBuffer, 0, frameSize);
                    equalizer.process(equalizerHandle, inBuffer, frameSize);
                    System.arraycopy(inBuffer, 0, inData, i * frameSize, frameSize);
                }
            }
            return;
        }

        // Every other type goes to the vocoder, which receives the type and style together. A
        // pending strength change is always applied as 0.
        if (styleDirty) {
            if (vocoder != null) {
                vocoder.setStyle(vocoderHandle, vocoderType, style);
            }
            styleDirty = false;
        }

        if (strengthDirty) {
            if (vocoder != null) {
                vocoder.setStrength(vocoderHandle, 0);
            }
            strengthDirty = false;
        }

        if (vocoder != null) {
            vocoder.process(vocoderHandle, inData, sampleCount);
        }

    }


    @Override
    public AudioController.FilterIODataType getIoType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }


//==== 构造 ====//

    /**
     * 构造变声滤波器。
     *
     * @param sampleRate 采样率。
     */
    public VocoderFilter(int sampleRate) {
        this.sampleRate = sampleRate;

        vocoder = new JNIChannelVocoder();
        vocoderHandle = vocoder.init();

        equalizer = new JNIEqualizer();
        equalizerHandle = equalizer.init(this.sampleRate, frameSize, 1, null);

        JNIChannelVocoder.VocoderType vtype = JNIChannelVocoder.VocoderType.Defalt;
        // vocoderType is still null here, so the comparison always succeeds: the type becomes
        // Defalt, style stays null and styleDirty is set.
        String s = style;
        if (vocoderType != vtype) {
            vocoderType = vtype;
            style = s;
            styleDirty = true;
        }
    }

}
