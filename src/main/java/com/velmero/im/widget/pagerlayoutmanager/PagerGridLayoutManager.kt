package com.velmero.im.widget.pagerlayoutmanager

import android.graphics.PointF
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out in pages of rows x columns cells, each page the size of the list, filled row by
 * row. Pages follow one another sideways (orientation HORIZONTAL) or downwards (VERTICAL).
 */
class PagerGridLayoutManager(
    private val rows: Int,
    private val columns: Int,
    private val orientation: Int
) : RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    companion object {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
    }

    /** Scroll position along the paging direction, in pixels. */
    var offset = 0
        private set

    val pageSize get() = rows * columns
    private val pageCount get() = (itemCount + pageSize - 1) / pageSize
    /** Length of one page along the paging direction. */
    val pageLength get() = if (orientation == HORIZONTAL) width else height

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun canScrollHorizontally() = orientation == HORIZONTAL

    override fun canScrollVertically() = orientation != HORIZONTAL

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            offset = 0
            removeAndRecycleAllViews(recycler)
            return
        }
        offset = offset.coerceIn(0, maxOffset())
        fill(recycler)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dx, recycler)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dy, recycler)

    override fun scrollToPosition(position: Int) {
        offset = (position / pageSize) * pageLength
        requestLayout()
    }

    /** Direction to scroll towards the page of targetPosition. */
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
        val direction = ((targetPosition / pageSize) * pageLength - offset).coerceIn(-1, 1).toFloat()
        return if (orientation == HORIZONTAL) PointF(direction, 0f) else PointF(0f, direction)
    }

    /** First item position of the page the list shows most of. */
    fun currentPageStart(): Int =
        if (pageLength == 0) 0 else ((offset + pageLength / 2) / pageLength) * pageSize

    private fun maxOffset() = ((pageCount - 1).coerceAtLeast(0)) * pageLength

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler): Int {
        val target = (offset + delta).coerceIn(0, maxOffset())
        val consumed = target - offset
        offset = target
        fill(recycler)
        return consumed
    }

    private fun cellRect(position: Int): Rect {
        val cellWidth = width / columns
        val cellHeight = height / rows
        val page = position / pageSize
        val inPage = position % pageSize
        var left = (inPage % columns) * cellWidth
        var top = (inPage / columns) * cellHeight
        if (orientation == HORIZONTAL) left += page * width - offset else top += page * height - offset
        return Rect(left, top, left + cellWidth, top + cellHeight)
    }

    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        val visible = Rect(0, 0, width, height)
        for (position in 0 until itemCount) {
            val cell = cellRect(position)
            if (!Rect.intersects(cell, visible)) continue
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, width - cell.width(), height - cell.height())
            // The item is centred in its cell.
            val w = getDecoratedMeasuredWidth(view)
            val h = getDecoratedMeasuredHeight(view)
            val left = cell.left + (cell.width() - w) / 2
            val top = cell.top + (cell.height() - h) / 2
            layoutDecoratedWithMargins(view, left, top, left + w, top + h)
        }
    }
}
