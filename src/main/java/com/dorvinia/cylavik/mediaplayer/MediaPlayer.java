/*
 * A thread that pulls 16-bit PCM blocks from native code and writes them to an AudioTrack.
 * initMediaPlayer configures the track and starts the thread paused. startMediaPlayer and
 * resumeMediaPlayer clear the pause flag, pauseMediaPlayer sets it, and stopMediaPlayer ends the
 * loop, after which the thread releases the AudioPlayer. The two volatile flags let these calls
 * reach the loop from another thread.
 */
package com.dorvinia.cylavik.mediaplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.util.Log;

import app.audio.AudioPlayer;

import java.util.Locale;

public class MediaPlayer extends Thread {

    public AudioPlayer mAudioTrack = null;
    public static int BUFFER_LEN = 4096;
    public volatile boolean isPaused = true;
    public volatile boolean isStopped = false;
    public long mHandle = 0L;

    public MediaPlayer() {

    }

    public MediaPlayer(long handle) {
        this.mHandle = handle;
    }

    /**
     * Call once per instance: it ends with Thread.start, which throws IllegalThreadStateException
     * on a second call. The audioFormat argument acts as a channel count.
     */
    public void initMediaPlayer(int sampleRate, int audioFormat) {
        Log.i("MediaPlayer", String.format(Locale.ENGLISH, "sampleRate(%d), channels(%d)", sampleRate, audioFormat));
        if (mAudioTrack == null) {
            mAudioTrack = new AudioPlayer();
        }
        mAudioTrack.sampleRate = sampleRate;
        mAudioTrack.audioFormat = audioFormat;

        // Only 1 and 2 are mapped; any other value keeps the AudioPlayer's current channelConfig.
        if (mAudioTrack.audioFormat == 1) {
            mAudioTrack.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else if (mAudioTrack.audioFormat == 2) {
            mAudioTrack.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        }
        // A negative result is an error code for unsupported parameters, and in that case no track
        // is created.
        int minBufferSize = AudioTrack.getMinBufferSize(mAudioTrack.sampleRate, mAudioTrack.channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize > 0) {
            // Minimums under 20000 bytes are doubled and passed through
            // AudioPlayer.scaleBufferSize, so 3528 becomes scaleBufferSize(7056); larger minimums
            // are used as they are.
            if (minBufferSize < 20000) {
                minBufferSize = AudioPlayer.scaleBufferSize(minBufferSize * 2);
            }
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioTrack.sampleRate, mAudioTrack.channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            // A track that fails to initialize is released and dropped. The loop then still reads
            // native data but writes nothing.
            if (audioTrack.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioTrack.track = audioTrack;
            } else {
                audioTrack.release();
                mAudioTrack.track = null;
            }
        } else {
            mAudioTrack.track = null;
        }
        if (mAudioTrack.track != null) {
            mAudioTrack.track.play();
        }

        this.isPaused = true;
        start();
    }

    @Override
    public void run() {
        Log.i("MediaPlayer", "MediaPlayer thread running");

        try {
            while (!isStopped) {
                // While paused, the loop polls every 2 ms, so a stop request is seen within one
                // sleep.
                if (isPaused) {
                    sleep(2);
                } else {
                    // readAudioData must not return null; a NullPointerException here would end
                    // the thread, though the finally block still releases the player.
                    short audioData[] = readAudioData();
                    int length = audioData.length;
                    if (mAudioTrack.track != null) {
                        mAudioTrack.track.write(audioData, 0, length);
                    }
                    sleep(10);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (mAudioTrack != null) {
                mAudioTrack.release();
            }
        }
    }

    public native short[] readAudioData();


    public void startMediaPlayer() {
        Log.i("MediaPlayer", "startMediaPlayer");
        this.isPaused = false;
    }

    public void pauseMediaPlayer() {
        Log.i("MediaPlayer", "pauseMediaPlayer");
        this.isPaused = true;
    }

    public void stopMediaPlayer() {
        Log.i("MediaPlayer", "stopMediaPlayer");
        isStopped = true;
    }

    public boolean isMediaPlaying() {
        Log.i("MediaPlayer", "isMediaPlaying");

        // A stopped player reports not playing even if the pause flag is clear.
        return !isPaused && !isStopped;
    }

    public void resumeMediaPlayer() {
        Log.i("MediaPlayer", "resumeMediaPlayer");
        this.isPaused = false;
    }

}
