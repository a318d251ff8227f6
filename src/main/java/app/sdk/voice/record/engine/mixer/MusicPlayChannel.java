/*
 * Supplies decoded background music to the mixer as an AudioSource and reports playback progress.
 * setMusicPath closes any previous decoder and opens one for the new file. Each read then decodes
 * the next block into outputData and notifies the progress listener. When decoding runs out, the
 * channel marks itself ended and posts music shutdown to the main thread through the RecordEngine
 * that serves as the controller callback.
 */
package app.sdk.voice.record.engine.mixer;

import app.media.record.audio.engine.RecordEngine;
import app.util.Logger;
import app.util.MainHandler;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;

import java.io.File;

/**
 * 音频背景音乐音频源通道。
 * <pre>
 *     支持设置背景音乐音频数据，进行播放。
 * </pre>
 * AudioController.AudioSource
 */
public class MusicPlayChannel implements AudioController.AudioSource {

    /**
     * 播放进度回调
     */
    public interface ProgressListener {
        /**
         * duration and time come from the decoder's length and position, and this channel always
         * passes end as false.
         */
        void onProgress(long duration, long time, boolean end);
    }

    public int frameCount = 0;//音乐数据帧个数。
    public JNIFFmpegDecoder decoder = null;//FFmpeg解码
    public long decoderHandle = 0;//FFmpeg解码句柄。
    public JNIFFmpegDecoder.AudioType audioType;// 背景音乐音频格式。
    public boolean ended = false;//背景音乐数据播放完毕。

    public AudioController controller = null;
    public boolean paused = false;
    public ProgressListener progressListener;

    @Override
    public boolean isReady() {
        // Reports the paused flag, which nothing in this class changes.
        return paused;
    }

    @Override
    public synchronized boolean read(int sampleCount, short[] outputData) {
        if (decoder == null) return false;
        // Once ended is set, reads keep returning false until setMusicPath opens a new file and
        // clears the flag.
        if (ended) return false;

        if (decoder.readFFSamples(decoderHandle, outputData, sampleCount * 2) <= 0) {
            ended = true;
            if (controller.callback != null) {
                MainHandler.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // controller.callback must be a RecordEngine, or this cast fails.
                        RecordEngine recordEngine = (RecordEngine) controller.callback;
                        recordEngine.setMusicEnabled(false);
                        RecordEngine.PlaybackControl playbackControl = recordEngine.playbackControl;
                        if (playbackControl != null) {
                            playbackControl.onMusicFinished();
                        }
                    }
                });
            }
            return false;
        }

        frameCount++;

        // Progress is reported on the thread that calls read, once per decoded block.
        if (progressListener != null) {
            progressListener.onProgress(decoder.getLength(decoderHandle), decoder.getPosition(decoderHandle), false);
        }

        return true;
    }


//==== 配置项 ====//

    /**
     * 设置背景音乐音频数据路径。
     */
    public synchronized void setMusicPath(final String musicPath, final JNIFFmpegDecoder.AudioType type) {
        Logger.info("MusicPlayChannel setMusicPath musicPath =" + musicPath);
        //先关闭并释放解码器
        if (decoder != null) {
            decoder.decoderDestroy(decoderHandle);
            decoder = null;
        }

        if (musicPath == null || musicPath.length() <= 0) {
            Logger.error("RecordEngine music path is null or empty!");
            return;
        }

        File file = new File(musicPath);
        // A missing file is handled at once on the caller's thread: music is disabled and the
        // playback control is closed. The end-of-stream path in read instead posts its cleanup to
        // the main thread.
        if (!file.exists()) {
            if (controller.callback != null) {
                RecordEngine recordEngine = ((RecordEngine) controller.callback);
                recordEngine.setMusicEnabled(false);
                RecordEngine.PlaybackControl playbackControl = recordEngine.playbackControl;
                if (playbackControl != null) {
                    playbackControl.close();
                }
            }
            return;
        }

        decoder = new JNIFFmpegDecoder();
        decoder.setListener(controller.callback);
        decoderHandle = decoder.initdecoder(musicPath, 4096, type, 0);
        Logger.info("RecordEngine init decode handle %d for music path %s", decoderHandle, musicPath);
        // Resetting the counter and the ended flag lets a channel that finished one track play the
        // next.
        audioType = type;
        frameCount = 0;
        ended = false;
    }

//==== 构造 ====//

    /**
     * 构造音频背景音乐通道。
     *
     * @param controller       音频设置控制类对象。
     * @param progressListener 音乐播放进度监听。
     */
    public MusicPlayChannel(AudioController controller, ProgressListener progressListener) {
        this.controller = controller;
        this.progressListener = progressListener;
    }

}
