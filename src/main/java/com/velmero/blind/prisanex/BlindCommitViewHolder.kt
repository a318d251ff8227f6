/*
 * Holds the views of a commit row, looked up once when the holder is built so that BlindAdapter
 * only fills in content on bind. Each id must exist in the inflated layout, because Kotlin's null
 * check on these non-null fields fails construction if one is missing.
 */
package com.velmero.blind.prisanex

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmero.blind.R
import com.velmero.blind.ui.ninegrid.NineGridView
import com.makeramen.roundedimageview.RoundedImageView

class BlindCommitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val statusImage: ImageView = view.findViewById(R.id.iv_blind_status)
    val leftPortrait: RoundedImageView = view.findViewById(R.id.iv_left_portrait)
    val rightPortrait: RoundedImageView = view.findViewById(R.id.iv_right_portrait)
    val photoGrid: NineGridView = view.findViewById(R.id.blind_photo_lsv)
    val timeText: TextView = view.findViewById(R.id.tv_blind_time)
    val locationText: TextView = view.findViewById(R.id.tv_blind_location)
    val feelText: TextView = view.findViewById(R.id.tv_blind_feel_content)
    /**
     * This layout is both a click target and shown or hidden by status in BlindAdapter.
     */
    val detailLayout: LinearLayout = view.findViewById(R.id.ll_look_detail)
    val editFeelText: TextView = view.findViewById(R.id.tv_blind_edit_feel)
}
