/*
 * Holds shared, mutable static audio settings: two volume factors, an ear-monitor flag, and
 * zero-filled EQ arrays of 10 and a reverb array of 9.
 */
package audio.resample;

public class AudioConstants {
    public static float headsetVolume = 4.0F;
    public static float nonHeadsetVolume = 0.025F;
    public static boolean earMonitorOn = false;
    
    public static float[] eqFrequencies = new float[10];
    public static float[] eqGains = new float[10];
    public static float[] reverbValues = new float[9];
}
