/*
 * Supplies decoded sound-effect audio to the mixer as an AudioSource. setEffectPath replaces the
 * decoder for a new file, and each read decodes the next block, scales its volume and returns true
 * until the decoder runs out. When that happens, the channel marks itself ended and posts cleanup
 * to the main thread through the RecordEngine that serves as the controller callback. read and
 * setEffectPath synchronize on the channel, so setEffectPath cannot replace the decoder while a
 * read holds the lock.
 */
package app.sdk.voice.record.engine.mixer;

import app.media.record.audio.engine.RecordEngine;
import app.util.Logger;
import app.util.MainHandler;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;

import java.io.File;

/**
 * 音效音频源通道。
 * <pre>
 *     和 {@link MusicPlayChannel} 实现的功能类似。
 * </pre>
 * AudioController.AudioSource
 */
public class EffectPlayChannel implements AudioController.AudioSource {

    public int frameCount = 0;//音效数据帧个数。
    public JNIFFmpegDecoder decoder = null;//FFmpeg解码
    public long decoderHandle = 0;//FFmpeg解码句柄。
    public JNIFFmpegDecoder.AudioType audioType;// 音效音频格式。
    public boolean ended = false;//音效数据播放完毕。

    public AudioController controller = null;

    public boolean paused = false;


    @Override
    public boolean isReady() {
        // Reports the paused flag, which the end-of-effect handler clears.
        return paused;
    }

    @Override
    public synchronized boolean read(int sampleCount, short[] outputData) {
        if (decoder == null || ended) return false;

        // sampleCount * 2 samples are requested, which fills a stereo buffer of sampleCount
        // frames. A result of zero or less is treated as the end of the effect.
        if (decoder.readFFSamples(decoderHandle, outputData, sampleCount * 2) <= 0) {
            ended = true;
            if (controller.callback != null) {
                MainHandler.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // controller.callback is cast to RecordEngine. The controller is paused only
                        // when neither music nor recording is active.
                        RecordEngine recordEngine = (RecordEngine) controller.callback;
                        Logger.info("RecordEngine effect %b", false);
                        recordEngine.effectChannel.paused = false;
                        recordEngine.effectPlaying = false;
                        // The whole controller is paused only when no music and no recording are
                        // active, so other sources keep running after the effect ends.
                        if (!recordEngine.musicPlaying && !recordEngine.recordingActive) {
                            recordEngine.audioController.pause();
                        }
                        RecordEngine.PlaybackControl playbackControl = recordEngine.playbackControl;
                        if (playbackControl != null) {
                            playbackControl.onEffectFinished();
                        }
                    }
                });
            }
            return false;
        }

        frameCount++;

        float effectAudioRatio;
        // The volume scale is 0.6 unless the controller is in speaker mode with filters enabled,
        // where it drops to 0.3. A sample of 1000 becomes 600 in the first case and 300 in the
        // second.
        if (controller.mode != AudioController.RecordMode.SPEAKERMODE || !controller.filtersEnabled) {
            effectAudioRatio = 0.6f;
        } else {
            effectAudioRatio = 0.3f;
        }
        if (effectAudioRatio != 1.0f) {
            for (int i = 0, size = sampleCount * 2; i < size; i++) {
                outputData[i] = (short) (outputData[i] * effectAudioRatio);
            }
        }
        return true;
    }


    //==== 音效配置 ====//

    /**
     * 设置音效数据路径。
     */
    public synchronized void setEffectPath(String effectPath, JNIFFmpegDecoder.AudioType type) {
        //先关闭并释放解码器
        if (decoder != null) {
            decoder.decoderDestroy(decoderHandle);
            decoder = null;
        }

        // With an empty or missing path the decoder stays null, so later reads return false
        // without touching outputData.
        if (effectPath == null || effectPath.length() <= 0) {
            Logger.error("RecordEngine effect path is null or empty!");
            return;
        }
        File file = new File(effectPath);
        if (!file.exists()) {
            return;
        }

        decoder = new JNIFFmpegDecoder();
        decoder.setListener(controller.callback);
        decoderHandle = decoder.initdecoder(effectPath, 4096, type, 0);
        Logger.info("RecordEngine init decode handle %d for music path %s", decoderHandle, effectPath);

        audioType = type;
        frameCount = 0;
        ended = false;
    }


//==== 构造 ====//

    /**
     * 构造音效音频源通道。
     */
    public EffectPlayChannel(AudioController controller) {
        this.controller = controller;
    }

}
