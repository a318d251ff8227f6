/*
 * FrameLayout that can paint a bitmap on top of its children. Callers set snapshot and the bounds
 * rectangle it is stretched into.
 */
package com.velmero.common.ui.cloud9

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout

class ParentView : FrameLayout {

    val ints = IntArray(2)

    val bounds = Rect()

    var snapshot: Bitmap? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchDraw(canvas: Canvas) {
        // The children are drawn first, so the snapshot covers them.
        super.dispatchDraw(canvas)
        snapshot?.run {
            // With a null source rect, the whole bitmap is scaled into bounds. A recycled bitmap
            // is skipped, because drawing one would throw.
            if (!isRecycled) canvas.drawBitmap(this, null, bounds, null)
        }
    }
}
