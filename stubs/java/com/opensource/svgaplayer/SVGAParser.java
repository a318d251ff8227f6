package com.opensource.svgaplayer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the SVGA player (not on Maven Central). It checks that the named asset can be
 * opened and reports an empty animation for it (this stand-in decodes no frames); an asset that
 * can't be opened is reported as an error.
 */
public class SVGAParser {

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(String assetsName, ParseCompletion callback) {
        if (context == null) {
            callback.onError();
            return;
        }
        try (InputStream ignored = context.getAssets().open(assetsName)) {
            // Only whether the asset exists is checked.
        } catch (IOException e) {
            callback.onError();
            return;
        }
        callback.onComplete(new SVGAVideoEntity(assetsName));
    }
}
