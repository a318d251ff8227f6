/*
 * Binds each banner to a rounded image that fills one column of the staggered grid, sized to keep
 * the aspect ratio given in its URL. Column width is computed once from the screen width. Each
 * bind reads w and h from the URL query, scales the height to the column width, loads the image
 * and attaches CornerBannerClickListener with the position.
 */
package com.velmero.blind.corner

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.velmero.blind.R
import com.velmero.blind.entity.BlindBanner
import app.corner.CornerBannerClickListener
import app.corner.ImageSize
import app.image.glide.ImageLoaderProvider
import app.webview.util.DensityUtil

class BlindCornerAdapter(
    val context: Context,
    val banners: MutableList<BlindBanner>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemWidth = 120f

    init {
        // A 1080px-wide screen at density 3 gives (1080 - 138) / 2 = 471px per column.
        itemWidth = (context.resources.displayMetrics.widthPixels - DensityUtil.dpToPx(46f)) / 2f
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BlindCornerViewHolder
        var size: ImageSize
        // Image size comes from the "w" and "h" query parameters of the URL
        var width = 100f
        // Missing w or h falls back to 100. A non-numeric value throws, which keeps any width
        // already parsed and sets the height to 100; for example, w=300 and h=abc give 300 by 100.
        try {
            var uri = Uri.parse(banners[position].url)
            var string = uri.getQueryParameter("w")
            width = string?.toFloat() ?: 100f
            string = uri.getQueryParameter("h")
            var height = string?.toFloat() ?: 100f
            size = ImageSize(width, height)
        } catch (e: Exception) {
            e.printStackTrace()
            size = ImageSize(width, 100f)
        } catch (e: Throwable) {
            size = ImageSize(width, 100f)
        }
        var layoutParams: LinearLayout.LayoutParams =
            viewHolder.cornerImage.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = (itemWidth).toInt()
        // With a column width of 471, w=300 and h=600 give a height of 471 / 300 * 600 = 942.
        layoutParams.height = (itemWidth / size.width * size.height).toInt()
        viewHolder.cornerImage.layoutParams = layoutParams
        ImageLoaderProvider.getInstance().loader.displayImageDefault(banners[position].url, viewHolder.cornerImage)
        viewHolder.cornerImage.setOnClickListener(CornerBannerClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.blind_item_bind_corner, parent, false)
        return BlindCornerViewHolder(root)
    }

    override fun getItemCount(): Int {
        return banners.size
    }
}
