/*
 * Holds playback settings and an optional AudioTrack. release stops and frees the track, then
 * clears the field, so calling it again does nothing.
 */
package app.audio;

import android.media.AudioTrack;

public class AudioPlayer {
    public int audioFormat = 2;
    public int channelConfig = 12;
    public int sampleRate = 44100;
    public AudioTrack track = null;

    /**
     * Doubles until the value reaches at least 20000. For example, 6000 becomes 12000 and then
     * 24000, and 30000 comes back unchanged.
     */
    public static int scaleBufferSize(int i) {
        if (i < 20000) {
            return scaleBufferSize(i * 2);
        }
        return i;
    }

    public void release() {
        AudioTrack audioTrack = this.track;
        if (audioTrack != null) {
            audioTrack.stop();
            this.track.release();
            this.track = null;
        }
    }
}
