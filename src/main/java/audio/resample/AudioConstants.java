package audio.resample;

/**
 * All fields are mutable statics, so every user in the process shares one copy.
 */
public class AudioConstants {
    public static float ratio = 4.0F;
    public static float step = 0.025F;
    public static boolean enabled = false;
    
    public static float[] inputBuffer = new float[10];
    public static float[] outputBuffer = new float[10];
    public static float[] windowBuffer = new float[9];
}
