/*
 * Binds drawable resource ids to banner pages: onCreateHolder builds a bare full-size ImageView
 * per page, and onBindView passes that page's id to the shared image loader's displayDrawable.
 */
package com.velmero.blind.treasury

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import com.youth.banner.adapter.BannerAdapter

class BlindTreasuryAdapter(list: List<Int>) : BannerAdapter<Int,BlindTreasuryAdapter.ImageHolder>(list) {
    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateHolder makes the ImageView itself the holder's root view.
         */
        val imageView: ImageView = view as ImageView
    }
    override fun onBindView(holder: ImageHolder, data: Int?, position: Int, size: Int) {
        // A null id skips the loader call entirely.
        data?.apply {
            ImageLoaderProvider.getInstance().loader.displayDrawable(this,holder.imageView)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageHolder(imageView)
    }
}
