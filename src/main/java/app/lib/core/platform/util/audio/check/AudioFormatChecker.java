package app.lib.core.platform.util.audio.check;

/**
 * Tells audio data from other content (such as an error page) by its first bytes.
 */
public class AudioFormatChecker {

    /**
     * Whether the first len bytes start an audio file: an MPEG or ADTS frame, an MP4 ("ftyp"), AMR,
     * WAV or Ogg header.
     */
    public static boolean checkHeader(byte[] data, int len) {
        if (data == null || data.length < len || len < 8) {
            return false;
        }
        String head = new String(data, 0, len, java.nio.charset.StandardCharsets.ISO_8859_1);
        return isFrameSync(data, 0) || head.startsWith("ftyp", 4) || head.startsWith("#!AMR")
                || head.startsWith("RIFF") || head.startsWith("OggS");
    }

    /**
     * Whether an MPEG or ADTS frame starts anywhere in data.
     */
    public static boolean checkFrame(byte[] data) {
        for (int i = 0; data != null && i < data.length - 1; i++) {
            if (isFrameSync(data, i)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFrameSync(byte[] data, int i) {
        return (data[i] & 0xFF) == 0xFF && (data[i + 1] & 0xE0) == 0xE0;
    }
}
