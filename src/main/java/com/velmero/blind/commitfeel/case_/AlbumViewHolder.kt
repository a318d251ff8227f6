/*
 * Keeps the image view of one album slot, looked up by id once when the holder is created.
 */
package com.velmero.blind.commitfeel.case_

import android.view.View
import android.widget.ImageView
import com.velmero.blind.R
import com.velmero.common.ui.cloud9.DragableViewHolder

class AlbumViewHolder(itemView: View) : DragableViewHolder(itemView) {
    val img = itemView.findViewById<ImageView>(R.id.info_album_item_img)
}
