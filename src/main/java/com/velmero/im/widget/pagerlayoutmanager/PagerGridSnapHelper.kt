package com.velmero.im.widget.pagerlayoutmanager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Makes a list laid out by PagerGridLayoutManager stop on whole pages: a fling moves one page in
 * its direction, and a drag settles on the nearest page.
 */
class PagerGridSnapHelper : SnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val manager = layoutManager as PagerGridLayoutManager
        val pageStart = manager.getPosition(targetView) - manager.getPosition(targetView) % manager.pageSize
        val distance = pageStart / manager.pageSize * manager.pageLength - manager.offset
        return if (manager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val manager = layoutManager as PagerGridLayoutManager
        return manager.findViewByPosition(manager.currentPageStart())
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val manager = layoutManager as PagerGridLayoutManager
        if (manager.itemCount == 0) return RecyclerView.NO_POSITION
        val velocity = if (manager.canScrollHorizontally()) velocityX else velocityY
        val page = manager.currentPageStart() / manager.pageSize
        val target = if (velocity > 0) page + 1 else if (velocity < 0) page - 1 else page
        return (target * manager.pageSize).coerceIn(0, manager.itemCount - 1)
    }
}
