/*
 * Runs the native voice-processing stage on each mono frame. It reuses the engine and handle that
 * an AudioProcessFilter already created, so both filters drive the same native state. The
 * constructor therefore needs an AudioProcessFilter that has already been built.
 */
package app.sdk.voice.record.engine.mixer;

import app.util.Logger;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;

/**
 * 录音配置滤波处理器。
 * 主要是嗓音处理。
 * AudioController.Filter
 */
public class VoiceProcessFilter implements AudioController.Filter {

    public JNIAudioProcess audioProcess;
    public long engineHandle;

    public AudioController controller = null;

    /**
     * 嗓音处理。
     *
     * @param sampleCount 音频数据采样点个数。
     * @param inData      待处理单声道音频数据。
     */
    @Override
    public void processMono(int sampleCount, short[] inData) {
        // This step is skipped entirely when the controller has processed set. Otherwise the frame
        // is handed to the voice stage with the speaker-mode check as a flag and sampleCount as
        // the length, unlike the doubled length used in AudioProcessFilter.
        if (!controller.processed) {
            boolean notSpeaker = controller.mode != AudioController.RecordMode.SPEAKERMODE;
            JNIAudioProcess.LZRecordVoiceType voiceType = JNIAudioProcess.LZRecordVoiceType.Default;
            audioProcess.doVoiceProcessing(engineHandle, inData, sampleCount,
                    notSpeaker,
                    0);
        }
    }


    @Override
    public void processStereo(int sampleCount, short[] inData, short[] outData) {
        // NOOP
    }


    @Override
    public AudioController.FilterIODataType getIoType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }


//==== 配置 ====//

    /**
     * 构造嗓音处理。
     *
     * @param controller           音频设置控制类对象。
     * @param audioProcessFilter   录音回声消除滤波器。
     */
    public VoiceProcessFilter(AudioController controller, AudioProcessFilter audioProcessFilter) {
        this.controller = controller;
        audioProcess = audioProcessFilter.audioProcess;
        engineHandle = audioProcessFilter.engineHandle;
        Logger.info("RecordEngine mAudioProcess 0x%h and mAudioEngineHandle %d", audioProcess, engineHandle);
    }

}
