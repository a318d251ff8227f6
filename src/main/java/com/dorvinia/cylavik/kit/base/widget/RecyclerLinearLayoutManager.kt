package com.dorvinia.cylavik.kit.base.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical linear layout manager of the conversation list.
 */
class RecyclerLinearLayoutManager(context: Context?) : LinearLayoutManager(context)
