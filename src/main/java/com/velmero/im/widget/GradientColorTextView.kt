/*
 * Draws the text as one centred line, filled with a top-to-bottom colour gradient. The two colours
 * come from XML attributes, which the constructors read once. onDraw then builds a new shader from
 * the current height on each draw.
 */
package com.velmero.im.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.velmero.im.R

class GradientColorTextView : AppCompatTextView {

    private var startColor: Int = 0

    private var endColor: Int = 0

    /**
     * Both constructors read the gradient colours only when attributes are given; otherwise both
     * colours stay 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null)
            initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null)
            initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView)
        // If the layout leaves a colour attribute unset, the resource colours passed here are used
        // instead.
        startColor = typeArray.getColor(
                R.styleable.GradientColorTextView_startColor, resources.getColor(R.color.color_f56449)
        )
        endColor = typeArray.getColor(
                R.styleable.GradientColorTextView_endColor, resources.getColor(R.color.color_f43122)
        )
        typeArray.recycle()
    }

    private val textBounds = Rect()
    private lateinit var textPaint: TextPaint

    /**
     * super is not called, so only the text string is drawn. The gradient spans the whole view
     * height, so each glyph shows the band of colour that covers its rows.
     */
    override fun onDraw(canvas: Canvas?) {
        val textWidth = measuredWidth
        textPaint = paint
        val text = text.toString()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        textPaint.shader = LinearGradient(
                0f, 0f, 0f, measuredHeight.toFloat(), startColor, endColor, Shader.TileMode.REPEAT
        )
        // Centring uses the text bounds. For a view 200px wide and 60px tall, with bounds of
        // 80x20, startX is 100-40=60 and the baseline startY is 30+10=40.
        val startX = textWidth / 2 - textBounds.width() / 2f
        val startY = measuredHeight / 2 + textBounds.height() / 2f
        canvas?.drawText(text, startX, startY, textPaint)
    }

}
