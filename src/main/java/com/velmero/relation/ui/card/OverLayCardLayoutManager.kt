package com.velmero.relation.ui.card

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the cards over each other: the last item is the top card, and up to
 * [CardConfig.MAX_SHOW_COUNT] cards show below it, each one step smaller and lower. The cards are
 * swiped with [itemTouchHelper], which is attached to [recyclerView].
 */
class OverLayCardLayoutManager(
    private val recyclerView: RecyclerView,
    private val itemTouchHelper: ItemTouchHelper
) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val count = itemCount
        if (count == 0) {
            return
        }
        val first = maxOf(0, count - CardConfig.MAX_SHOW_COUNT)
        // Added bottom card first, so the top card (the last item) is drawn over the others.
        for (position in first until count) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val widthSpace = width - getDecoratedMeasuredWidth(view)
            val heightSpace = height - getDecoratedMeasuredHeight(view)
            layoutDecoratedWithMargins(
                view, widthSpace / 2, heightSpace / 2,
                widthSpace / 2 + getDecoratedMeasuredWidth(view),
                heightSpace / 2 + getDecoratedMeasuredHeight(view)
            )
            val level = count - 1 - position
            view.rotation = 0f
            view.translationX = 0f
            view.scaleX = 1 - CardConfig.SCALE_GAP * level
            view.scaleY = 1 - CardConfig.SCALE_GAP * level
            view.translationY = (CardConfig.translateY(recyclerView) * level).toFloat()
        }
    }
}
