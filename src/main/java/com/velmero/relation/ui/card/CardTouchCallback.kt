package com.velmero.relation.ui.card

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import relation.card.CardSwipeCallback
import kotlin.math.abs
import kotlin.math.min

/**
 * Swipes the top card of the stack (the last item of [items]) left or right. A swiped card is
 * removed from [items], the list the adapter shows, and handed to [swipeListener]; while it is
 * dragged the cards below move up in step.
 */
class CardTouchCallback<T>(
    private val recyclerView: RecyclerView,
    private val adapter: RecyclerView.Adapter<*>,
    private val items: MutableList<T>
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    var swipeListener: CardSwipeCallback<in T>? = null

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only the top card can be swiped.
        return if (viewHolder.adapterPosition == items.size - 1) super.getSwipeDirs(recyclerView, viewHolder) else 0
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            swipeListener?.onSwipeStart()
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (position == RecyclerView.NO_POSITION || position >= items.size) {
            return
        }
        val item = items.removeAt(position)
        adapter.notifyDataSetChanged()
        swipeListener?.onItemSwiped(viewHolder, item, direction)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.rotation = 0f
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            return
        }
        val itemView = viewHolder.itemView
        // 0 at rest, 1 once the card has moved past the swipe threshold.
        val threshold = recyclerView.width * getSwipeThreshold(viewHolder)
        val rate = if (threshold > 0) min(abs(dX) / threshold, 1f) else 0f
        itemView.rotation = CardConfig.MAX_ROTATION * rate * (if (dX < 0) -1 else 1)

        // The cards below take one step of scale and offset towards the place above them.
        val childCount = recyclerView.childCount
        for (i in 0 until childCount - 1) {
            val child = recyclerView.getChildAt(i)
            val level = childCount - 1 - i
            if (level >= CardConfig.MAX_SHOW_COUNT) {
                continue
            }
            val step = level - rate
            child.scaleX = 1 - CardConfig.SCALE_GAP * step
            child.scaleY = 1 - CardConfig.SCALE_GAP * step
            child.translationY = CardConfig.translateY(recyclerView) * step
        }

        val direction = when {
            dX < 0 -> ItemTouchHelper.LEFT
            dX > 0 -> ItemTouchHelper.RIGHT
            else -> 0
        }
        swipeListener?.onItemMoved(viewHolder, rate, direction)
    }
}
