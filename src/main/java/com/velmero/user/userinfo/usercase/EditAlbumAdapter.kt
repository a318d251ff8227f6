/*
 * Binds a fixed six-cell album grid from a mutable list of picture paths. Each cell gets one of
 * three looks with its own click listener: an empty head slot, a loaded picture, or an empty
 * placeholder. EditAlbumDialog and DialogClickListener change the same list and then ask this
 * adapter to redraw.
 */
package com.velmero.user.userinfo.usercase

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import app.user.tag.PhotoClickListener
import com.velmero.user.R
import com.dorvinia.cylavik.library.ImageLoaderOptions
import unnamed.ImagePickerClickListener

internal class EditAlbumAdapter(val activity: AppCompatActivity, val pictures: MutableList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_user_info_album, parent, false)
        return AlbumViewHolder(view)
    }

    override fun getItemCount(): Int {
        // There are always six cells, whatever the list size. With [A,B], cells 2 to 5 show
        // placeholders.
        return 6
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val albumHolder = holder as AlbumViewHolder
        // An empty list, or a null or empty first entry, shows the empty-album icon, and tapping
        // it opens the picker with 0.
        if (position == 0 && TextUtils.isEmpty(pictures.firstOrNull())) {
            albumHolder.image.setImageResource(R.mipmap.ic_empty_album)
            albumHolder.itemView.setOnClickListener(ImagePickerClickListener(0, this))
        } else if (position < pictures.size) {
            holder.itemView.setOnClickListener(PhotoClickListener(this, position))
            val picture = pictures[position]
            val image = albumHolder.image
            val builder = ImageLoaderOptions.Builder()
            // Each picture is loaded at 256x256, centre-cropped, with corners rounded by the
            // dimension resource.
            builder.override(256, 256)
            builder.centerCrop()
            builder.roundedCorners(activity.resources.getDimensionPixelSize(R.dimen.info_edit_album_img_round))
            val options = builder.build()
            ImageLoaderProvider.getInstance().loader.displayImage(picture, image, options)
        } else {
            // The drawable is cleared first so a recycled holder does not keep the image of a cell
            // it showed before.
            albumHolder.image.setImageDrawable(null)
            albumHolder.image.setBackgroundResource(R.mipmap.ic_empty_head)
            albumHolder.itemView.setOnClickListener(ImagePickerClickListener(1, this))
        }
    }

    /**
     * An id is the cell's position, so it follows the slot and not the picture in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
