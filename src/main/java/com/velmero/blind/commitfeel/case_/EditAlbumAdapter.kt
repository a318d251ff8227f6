/*
 * Shows a fixed grid of album slots. Positions past the end of photos show an empty placeholder
 * that opens AlbumClickListener. The other positions load their photo URL through the shared image
 * loader and open AlbumEditClickListener with their position.
 */
package com.velmero.blind.commitfeel.case_

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import app.album.edit.AlbumClickListener
import app.album.edit.AlbumEditClickListener
import com.velmero.blind.R

class EditAlbumAdapter(var context: AppCompatActivity, var photos: MutableList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        context.resources.getDimensionPixelSize(R.dimen.blind_feel_photo_item_radius)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AlbumViewHolder
        // With 2 photos, positions 2 to 5 show the placeholder; with more than 6 photos, only the
        // first 6 ever appear.
        if (position >= photos.size) {
            // Slots without a photo show a placeholder
            viewHolder.img.setImageDrawable(null)
            viewHolder.img.setBackgroundResource(R.mipmap.ic_empty_head)
            holder.itemView.setOnClickListener(AlbumClickListener(this))
        } else {
            holder.itemView.setOnClickListener(AlbumEditClickListener(this, position))
            // Only positions below photos.size reach this branch, so the index is always in range.
            val picURL: String = photos[position]
            ImageLoaderProvider.getInstance().loader
                .displayImageDefault(picURL, viewHolder.img)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root: View = LayoutInflater.from(context)
            .inflate(R.layout.item_commit_blind_feel_album, parent, false)
        return AlbumViewHolder(root)
    }

    // Fixed number of album slots
    override fun getItemCount(): Int {
        return 6
    }

    override fun getItemId(position: Int): Long {
        // The id is the position, so a slot's id stays the same when the photos list changes.
        return position.toLong()
    }
}
