/*
 * Receives the finished mixer output and writes it into the ring buffer of an AAC encoding thread
 * created in the constructor. It reports VoiceAIMode unless mode is changed.
 */
package app.sdk.voice.record.engine.mixer;

import audio.encode.RingBuffer;
import audio.encode.AacEncodeAiThread;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;

/**
 * 音频接收者。
 */
public class AudioReceiver implements AudioController.Receiver {

    public AacEncodeAiThread processor;

    public AudioController.ReceiverMode mode = AudioController.ReceiverMode.VoiceAIMode;//音频数据处理模式。

    /**
     * 处理音频数据。
     */
    @Override
    public void process(int size, short[] buffer, int isRecording) {
        // Samples are dropped when either the encoder thread or its buffer is missing, and size is
        // passed on as the write length.
        if (processor != null) {
            RingBuffer aiBuffer = processor.buffer;
            if (aiBuffer != null) {
                aiBuffer.write(buffer, size);
            }

        }
    }



    @Override
    public void setChannelCount(int count) {
    }

    @Override
    public AudioController.ReceiverMode getMode() {
        return mode;
    }

    public AudioReceiver() {
        this.processor = new AacEncodeAiThread();
    }
}
