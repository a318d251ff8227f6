/*
 * Runs echo cancellation on each mono frame through a native JNIAudioProcess engine. The
 * constructor creates that engine with the controller's sample rate, the noise-suppression
 * strength and shared tuning values from RecordConfig. The echo stage is on whenever the
 * controller is not in speaker mode or has processed set, and the same rule is checked both at
 * init and on every frame. VoiceProcessFilter reuses this engine and handle, so this filter has to
 * be built first.
 */
package app.sdk.voice.record.engine.mixer;

import app.sdk.voice.config.RecordConfig;
import app.util.Logger;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;

/**
 * 录音回声消除滤波器。
 * AudioController.Filter
 */
public class AudioProcessFilter implements AudioController.Filter {

    public JNIAudioProcess audioProcess;
    public long engineHandle;

    public AudioController controller = null;

    /**
     * 音频回声消除滤波处理。
     *
     * @param sampleCount 音频数据采样点个数。
     * @param inData      待处理单声道音频数据。
     */
    @Override
    public void processMono(int sampleCount, short[] inData) {
        boolean echoEnabled = controller.mode != AudioController.RecordMode.SPEAKERMODE || controller.processed;
        // The length argument is twice sampleCount, and the controller's filtersEnabled value is
        // passed through with every frame.
        audioProcess.doProcessing(engineHandle, inData, sampleCount * 2, echoEnabled ? 1 : 0, controller.filtersEnabled);
    }

    /**
     * Filter在双声道上的处理。
     * 实际内部无作用。
     */
    @Override
    public void processStereo(int sampleCount, short[] inData, short[] outData) {
        // NOOP
    }


    @Override
    public AudioController.FilterIODataType getIoType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }

//==== 构造方法 ====//

    /**
     * 构造回声消除滤波处理。
     *
     * @param controller           音频设置控制类对象。
     * @param nearendNoiseSuppress 近端录音噪声消除强度。
     */
    public AudioProcessFilter(AudioController controller, float nearendNoiseSuppress) {
        this.controller = controller;
        audioProcess = new JNIAudioProcess();
        audioProcess.setListener(controller.callback);
        engineHandle = audioProcess.init(controller.recordSampleRate, 2, 4096,
                nearendNoiseSuppress, RecordConfig.stepRatio, RecordConfig.sampleRateDeviation,
                controller.mode != AudioController.RecordMode.SPEAKERMODE || controller.processed, false
        );
        Logger.info("RecordEngine mAudioProcess 0x%h and mAudioEngineHandle %d", audioProcess, engineHandle);
    }

}
