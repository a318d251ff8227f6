/*
 * Holds the views of a row whose status is 1: the two portraits, the description and the button
 * that starts writing a feel. It is filled and wired by BlindAdapter.
 */
package com.velmero.blind.prisanex

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmero.blind.R
import com.makeramen.roundedimageview.RoundedImageView

class BlindNoCommitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val leftPortrait: RoundedImageView = view.findViewById(R.id.iv_left_portrait)
    val rightPortrait: RoundedImageView = view.findViewById(R.id.iv_right_portrait)
    val descText: TextView = view.findViewById(R.id.tv_system_desc)
    val inputFeelText: TextView = view.findViewById(R.id.tv_blind_input_feel)
}
