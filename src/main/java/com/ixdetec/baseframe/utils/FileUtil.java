package com.ixdetec.baseframe.utils;

import android.content.Context;

import java.io.File;

/**
 * Paths of downloaded emoji files under the cache directory, and recursive delete.
 * Layout: mmemoji_cache/&lt;package guid&gt;/{title_keyboard_icon.png, THUMB_&lt;guid&gt;.png,
 * IMAGE_&lt;guid&gt;.gif}.
 */
public class FileUtil {

    public static final String CACHE_FOLDER = "mmemoji_cache";

    private static File packageDir(Context context, String packageGuid) {
        return new File(new File(context.getCacheDir(), CACHE_FOLDER), packageGuid);
    }

    /**
     * Type 0 is the package's chat (tab) icon; any other type is the file called name.
     */
    public static String getFilePath(Context context, String packageGuid, String name, int type) {
        String fileName = type == 0 ? "title_keyboard_icon.png" : name;
        return new File(packageDir(context, packageGuid), fileName).getAbsolutePath();
    }

    /**
     * Type 1 is the emoji's thumbnail, type 2 its full (GIF) image.
     */
    public static String getEmojiFilePath(Context context, String packageGuid, String emojiGuid, int type) {
        String fileName = type == 1 ? "THUMB_" + emojiGuid + ".png" : "IMAGE_" + emojiGuid + ".gif";
        return new File(packageDir(context, packageGuid), fileName).getAbsolutePath();
    }

    /**
     * Deletes a file or folder given relative to the cache directory.
     */
    public static void deleteFile(Context context, String relativePath) {
        delete(new File(context.getCacheDir(), relativePath));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
