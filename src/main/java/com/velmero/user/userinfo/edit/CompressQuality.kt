/*
 * Compressor settings for ImageUploadTask, which only set output quality to 80 of 100.
 */
package com.velmero.user.userinfo.edit

import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.quality

object CompressQuality : (Compression) -> Unit {
    override fun invoke(compression: Compression) {
        compression.quality(80)
    }
}
