/*
 * Inflates a tag row with an icon whose text and color come from XML attributes, and exposes its
 * FloatLayout so callers can fill it. In the code here, showTagList is the only method that
 * changes visibility, and it makes the whole row visible.
 */
package com.velmero.user.userinfo.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velmero.common.ui.widget.FloatLayout
import com.velmero.user.R
import kotlinx.android.synthetic.main.user_item_feature_tag.*

/**
 * 标签布局控件
 */
class FeatureTagItem : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.user_item_feature_tag, this)
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.FeatureTagItem)
            // The icon color falls back to black when icon_color is not set.
            icon.setTextColor(a.getColor(R.styleable.FeatureTagItem_icon_color, Color.BLACK))
            icon.text = a.getString(R.styleable.FeatureTagItem_icon_text)
            a.recycle()
        }
    }

    // Callers add tag views to the returned layout; nothing is cleared here, so calling it again
    // returns the same list with its existing children.
    fun showTagList(): FloatLayout {
        visibility = VISIBLE
        return lsv
    }
}
