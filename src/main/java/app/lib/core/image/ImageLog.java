package app.lib.core.image;

import app.log.Logger;

/** Debug log of the image loader, under its own tag. */
public final class ImageLog {
    private static final String TAG = "ImageLoader";

    private ImageLog() {
    }

    public static void debug(String format, Object... args) {
        Logger.tag(TAG).debug(format, args);
    }
}
