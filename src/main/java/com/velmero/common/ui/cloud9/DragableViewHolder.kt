package com.velmero.common.ui.cloud9

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 支持拖动的ViewHolder
 */
open class DragableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
