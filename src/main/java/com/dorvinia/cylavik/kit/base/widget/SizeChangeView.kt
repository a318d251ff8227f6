package com.dorvinia.cylavik.kit.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * FrameLayout that reports each change of its size (new width and height, then the old ones), for
 * example when the soft keyboard shrinks the window.
 */
class SizeChangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: ((Int, Int, Int, Int) -> Unit)? = null

    fun setOnSizeChangeListener(listener: ((w: Int, h: Int, oldw: Int, oldh: Int) -> Unit)?) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        listener?.invoke(w, h, oldw, oldh)
    }
}
