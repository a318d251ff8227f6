/*
 * Wraps one album grid cell on a draggable view holder and looks up its ImageView once, so binding
 * code can reuse it.
 */
package com.velmero.user.userinfo.usercase

import android.view.View
import android.widget.ImageView
import com.velmero.common.ui.cloud9.DragableViewHolder
import com.velmero.user.R

class AlbumViewHolder(itemView: View) : DragableViewHolder(itemView) {
    val image: ImageView = itemView.findViewById(R.id.info_album_item_img)
}
