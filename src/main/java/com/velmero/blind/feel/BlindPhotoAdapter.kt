/*
 * Banner adapter that shows one photo URL per page. onCreateHolder builds a full-size,
 * center-cropped ImageViewSquare for each page, and onBindView loads that page's URL into it
 * through the shared image loader.
 */
package com.velmero.blind.feel

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import com.velmero.common.ui.widget.ImageViewSquare
import com.youth.banner.adapter.BannerAdapter

class BlindPhotoAdapter(datas: List<String>?) : BannerAdapter<String, BlindPhotoAdapter.ImageHolder>(datas) {

    override fun onBindView(holder: ImageHolder, data: String?, position: Int, size: Int) {
        // A null URL is skipped, and the page is left as it is.
        data?.let {
            ImageLoaderProvider.getInstance().loader.displayImageDefault(data, holder.imageView)
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        // Asserts that parent is non-null. The view must be an ImageViewSquare, because
        // ImageHolder casts to that type.
        val imageView = ImageViewSquare(parent!!.context, null, 0)

        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // CENTER_CROP fills the whole page and crops the edges of photos whose shape differs from
        // it.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds only for views made in onCreateHolder.
         */
        val imageView = view as ImageViewSquare
    }

}
