package com.dorvinia.cylavik.kit.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.max
import kotlin.math.min

/**
 * Glide transformation that blurs the image with three passes of a box blur of the given radius
 * (in pixels), which comes close to a Gaussian blur. With sampling above 1 the image is first
 * shrunk by that factor, which makes the blur wider and cheaper; 0 or 1 keeps its size.
 */
class BlurTransformation(private val radius: Float, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val scale = max(sampling, 1)
        val width = max(toTransform.width / scale, 1)
        val height = max(toTransform.height / scale, 1)
        val source = if (scale > 1) Bitmap.createScaledBitmap(toTransform, width, height, true) else toTransform
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val r = radius.toInt()
        if (r > 0) {
            val buffer = IntArray(pixels.size)
            repeat(3) {
                boxBlur(pixels, buffer, width, height, r, true)
                boxBlur(buffer, pixels, width, height, r, false)
            }
        }
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /**
     * One pass along rows (horizontal) or columns: each pixel becomes the mean of the 2r+1
     * pixels around it, the edge pixels repeated past the border.
     */
    private fun boxBlur(src: IntArray, dst: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val step = if (horizontal) 1 else width
        val window = 2 * r + 1
        for (line in 0 until lines) {
            val start = if (horizontal) line * width else line
            var a = 0
            var red = 0
            var green = 0
            var blue = 0
            for (i in -r..r) {
                val p = src[start + min(max(i, 0), length - 1) * step]
                a += p ushr 24; red += (p shr 16) and 0xff; green += (p shr 8) and 0xff; blue += p and 0xff
            }
            for (i in 0 until length) {
                dst[start + i * step] =
                    ((a / window) shl 24) or ((red / window) shl 16) or ((green / window) shl 8) or (blue / window)
                val out = src[start + max(i - r, 0) * step]
                val enter = src[start + min(i + r + 1, length - 1) * step]
                a += (enter ushr 24) - (out ushr 24)
                red += ((enter shr 16) and 0xff) - ((out shr 16) and 0xff)
                green += ((enter shr 8) and 0xff) - ((out shr 8) and 0xff)
                blue += (enter and 0xff) - (out and 0xff)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BlurTransformation_${radius}_$sampling".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = "BlurTransformation_${radius}_$sampling".hashCode()
}
