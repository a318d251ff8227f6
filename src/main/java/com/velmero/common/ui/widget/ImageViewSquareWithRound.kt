/*
 * Image view kept square by its measured width. Its drawing is clipped to a path that rounds only
 * the top corners, by 12 dp. onDraw rebuilds the shared clipPath from the current size before the
 * image draws, so getPath returns the outline from the last draw.
 */
package com.velmero.common.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import app.activity.DimensUtil
import app.util.AppContext

@SuppressLint("AppCompatCustomView")
class ImageViewSquareWithRound @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    private val cornerRadius = DimensUtil.dpToPx(AppContext.context, 12)
    /**
     * The eight values are x and y radius pairs for top-left, top-right, bottom-right and
     * bottom-left. The bottom pairs are zero, so the bottom corners stay square.
     */
    private val cornerRadii = floatArrayOf(cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f, 0f, 0f)
    private val clipPath = Path()

    // 获取裁剪路径的方法
    fun getPath(): Path {
        return clipPath
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            val width = width
            val height = height
            clipPath.reset()
            clipPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadii, Path.Direction.CW)
            // Clipping before super.onDraw makes the image follow the rounded outline.
            it.clipPath(clipPath)
        }
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height follows width, so a view measured 300 px wide becomes 300 by 300 whatever height
        // was offered.
        val size = measuredWidth
        setMeasuredDimension(size, size)
    }
}
