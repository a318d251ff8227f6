/*
 * Keeps the rounded image of one corner item, found by id once when the holder is created.
 */
package com.velmero.blind.corner

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velmero.blind.R
import com.makeramen.roundedimageview.RoundedImageView

class BlindCornerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cornerImage: RoundedImageView = itemView.findViewById(R.id.view_img)
}
