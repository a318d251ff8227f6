package com.velmero.user.userinfo.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 活体检测扫描线: a line sweeping up and down over the face frame while detection runs.
 */
class ScanView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#8000C8FF")
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private var fraction = 0f

    /**
     * Restarting it (cancel, then start) starts the sweep again from the top.
     */
    @JvmField
    var scanAnimator: ValueAnimator? = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 2000L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        addUpdateListener {
            fraction = it.animatedValue as Float
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scanAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        scanAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = fraction * height
        canvas.drawLine(0f, y, width.toFloat(), y, paint)
    }
}
