/*
 * Feeds a banner with drawable resource ids. It builds one full-size ImageView per page and draws
 * each resource through the shared image loader.
 */
package com.velmero.blind.attention

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import app.image.glide.ImageLoaderProvider

class BlindAttentionAdapter(imageUrls: List<Int>) :
    BannerAdapter<Int, BlindAttentionAdapter.ImageHolder>(imageUrls) {

    override fun onBindView(holder: ImageHolder, t: Int?, position: Int, size: Int) {
        // A null item leaves the holder untouched, so a reused view keeps whatever image it showed
        // before.
        t?.let { res ->
            ImageLoaderProvider.getInstance().loader.displayDrawable(res, holder.imageView)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        // The view is created here as a plain ImageView, which is why ImageHolder's cast of its
        // view always succeeds.
        val imageView: ImageView = ImageView(parent.context)
        imageView.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // FIT_CENTER scales the whole image to fit the page without cropping it.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageHolder(imageView)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view as ImageView
    }

}
