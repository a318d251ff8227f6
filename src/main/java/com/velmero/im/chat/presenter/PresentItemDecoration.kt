package com.velmero.im.chat.presenter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.kit.core.util.common.screen.ScreenUtils

/**
 * Leaves a gap above each gift of the gift grid.
 */
class PresentItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = ScreenUtils.dp2px(8f)
    }
}
