/*
 * Pairs a 2048-value 16-bit sample buffer with a count of the samples in use.
 */
package audio.encode;

public class AudioFrame {
    public short[] samples = new short[2048];
    public int size;

    public AudioFrame() {

    }
}
