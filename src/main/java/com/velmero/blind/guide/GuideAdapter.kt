/*
 * Banner adapter for drawable resource ids. Each page is a full-size ImageView scaled with
 * FIT_CENTER, and onBindView passes the page's resource id to the image loader's displayDrawable.
 */
package com.velmero.blind.guide

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import com.youth.banner.adapter.BannerAdapter

class GuideAdapter(datas: MutableList<Int>?) : BannerAdapter<Int, GuideAdapter.ImageHolder>(datas) {

    override fun onBindView(holder: ImageHolder, data: Int?, position: Int, size: Int) {
        // A null id is skipped, and the page keeps whatever it showed before.
        data?.let {
            ImageLoaderProvider.getInstance().loader.displayDrawable(data, holder.imageView)
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView = ImageView(parent!!.context)

        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // FIT_CENTER keeps the whole image visible and leaves empty bands where its shape differs
        // from the page.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageHolder(imageView)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds only for views made in onCreateHolder.
         */
        val imageView = view as ImageView
    }

}
