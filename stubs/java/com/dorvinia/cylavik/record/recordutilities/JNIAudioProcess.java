package com.dorvinia.cylavik.record.recordutilities;

/**
 * Stand-in for the recorder's native voice processor (echo cancelling, noise suppression and voice
 * filters in a JNI library that is not available). It leaves the samples as they are; a handle is
 * nonzero once init ran. Only the members the recorder calls.
 */
public class JNIAudioProcess {
    private static long nextHandle = 1;

    public enum LZRecordVoiceType {
        Default
    }

    public Object listener;
    private float musicVolume = 1f;

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public synchronized long init(int sampleRate, int channels, int frameLength, float nearendNoiseSuppress,
                                  float stepRatio, float sampleRateDeviation, boolean echoCancel, boolean voiceFilter) {
        synchronized (JNIAudioProcess.class) {
            return nextHandle++;
        }
    }

    public void doProcessing(long handle, short[] data, int length, int echoEnabled, boolean filtersEnabled) {
    }

    public void doVoiceProcessing(long handle, short[] data, int sampleCount, boolean notSpeaker, int voiceType) {
    }

    public float getHeadsetChangeVolume(long handle, int headset) {
        return musicVolume;
    }

    public void setMusicVolume(long handle, float volume, int headset, int channelCount) {
        musicVolume = volume;
    }

    public void fadeStSave(long handle) {
    }

    public void destroy(long handle, int headset) {
    }
}
