/*
 * Feeds BlindBanner items to the carousel. Each page is a RoundedImageView created in code with
 * corner radius 8, filling its parent and center-cropped. Binding loads the banner URL into it and
 * sets a BannerClickListener built from the item, the adapter and the holder; null items are left
 * unbound.
 */
package com.velmero.blind.corner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.velmero.blind.entity.BlindBanner
import com.makeramen.roundedimageview.RoundedImageView
import com.youth.banner.adapter.BannerAdapter
import app.corner.BannerClickListener
import app.image.glide.ImageLoaderProvider

class BlindCornerBannerAdapter(
    val fragmentManager: FragmentManager,
    banners: MutableList<BlindBanner>
) : BannerAdapter<BlindBanner, BlindCornerBannerAdapter.ImageHolder>(banners) {

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateHolder always passes a RoundedImageView.
         */
        var image: ImageView = view as RoundedImageView;
    }

    override fun onBindView(
        holder: ImageHolder,
        data: BlindBanner?,
        position: Int,
        size: Int
    ) {
        data?.let {
            ImageLoaderProvider.getInstance().loader.displayImageDefault(it.url, holder.image)
            holder.image.setOnClickListener(BannerClickListener(it, this, holder))
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        var image = RoundedImageView(parent.context)
        image.setCornerRadius(8f)
        image.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(image);
    }
}
