/*
 * Static slot for the file path of the photo the camera is asked to write.
 */
package app.chat.photo;

public final class PhotoPathHolder {
    public static String photoPath;
}
