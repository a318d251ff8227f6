/*
 * Supplies one pager page per photo string: each page inflates a layout holding a PhotoView, and
 * binding passes the string at that position to the shared image loader.
 */
package com.velmero.blind.photoview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import com.velmero.blind.R
import com.github.chrisbanes.photoview.PhotoView

class ViewPagerAdapter(private val photos: ArrayList<String>) :
    RecyclerView.Adapter<ViewPagerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.blind_item_photo_view,parent,false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The string is passed through unchanged; position runs from 0 to photos.size - 1, as
        // getItemCount reports.
        ImageLoaderProvider.getInstance().loader.displayImageDefault(photos[position],holder.photoView)
    }

    override fun getItemCount(): Int = photos.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoView: PhotoView =
            itemView.findViewById(R.id.photo_view)
    }
}
