package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the image picker library's loader hook (the library is not served by the
 * registries here); the app plugs in its Glide-based loader.
 */
public interface ImageLoader {

    /**
     * Shows the picture at uri in imageView, sized about width by height.
     */
    void o(Activity activity, Uri uri, ImageView imageView, int width, int height);
}
