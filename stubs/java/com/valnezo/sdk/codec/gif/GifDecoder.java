// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.codec.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes one frame file; the platform decoder gives a GIF's first frame. */
public class GifDecoder {
    public static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
