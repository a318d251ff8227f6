/*
 * Holds a tag cell for a RecyclerView and looks up its text and check TextViews once, for binding.
 */
package com.velmero.user.userinfo.usercase

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmero.user.R

class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val text: TextView = itemView.findViewById(R.id.edit_tag_txt)
    val check: TextView = itemView.findViewById(R.id.edit_tag_check)
}
