package app.channel;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * Reads the channel ("name:id") that packaging writes into the comment of the installed APK.
 */
public class ChannelReader {

    public static String channel;

    /**
     * The channel, or null when the APK has none or cannot be read. The first read is kept.
     */
    public static synchronized String getChannel(Context context) {
        if (channel == null && context != null) {
            try {
                ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
                try {
                    String comment = apk.getComment();
                    channel = comment == null ? null : comment.trim();
                } finally {
                    apk.close();
                }
            } catch (Exception e) {
                return null;
            }
        }
        return channel;
    }
}
