/*
 * Adapts the image picker's ImageLoader to the app's ImageLoaderProvider, ignoring the activity
 * and requested size; a null uri is passed on as the text null.
 */
package com.velmero.common.imagepicker

import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import app.image.glide.ImageLoaderProvider
import com.lzy.imagepicker.loader.ImageLoader

class GlideImageLoader : ImageLoader {
    override fun o(activity: Activity?, uri: Uri?, imageView: ImageView, width: Int, height: Int) {
        ImageLoaderProvider.getInstance().loader.displayImageDefault(uri.toString(), imageView)
    }

}
