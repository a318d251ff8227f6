/*
 * Glide transformation that resizes each bitmap by a fixed scale factor and ignores the requested
 * output size; the disk cache key includes the scale, so different scales are cached separately.
 */
package com.dorvinia.cylavik.kit.utils

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class BitmapSizeTransformation(context: Context, var scale: Float) : BitmapTransformation() {

    companion object {}

    override fun transform(pool: BitmapPool,
                           toTransform: Bitmap,
                           outWidth: Int,
                           outHeight: Int): Bitmap {
        // Example: scale 0.5 on a 301x200 bitmap gives 150x100, because toInt truncates; filtering
        // is enabled.
        return Bitmap.createScaledBitmap(toTransform,
                (toTransform.width * scale).toInt(),
                (toTransform.height * scale).toInt(), true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(id.toByteArray())
    }

    val id: String
        get() = "BitmapSizeTransformation_" + scale

}
