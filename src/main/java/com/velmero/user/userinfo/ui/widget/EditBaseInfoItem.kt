package com.velmero.user.userinfo.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 编辑资料 - 一行基本信息: the row's title from android:text on the left, the current value on
 * the right (android:hint shows until a value is set).
 */
class EditBaseInfoItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val nameView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // android:text and android:hint, in ascending attribute order as obtainStyledAttributes needs.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.hint))
        titleView.text = a.getText(0)
        nameView.hint = a.getText(1)
        a.recycle()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        titleView.setTextColor(Color.parseColor("#333333"))
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        nameView.setTextColor(Color.parseColor("#999999"))
        nameView.gravity = Gravity.END
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setName(name: String) {
        nameView.text = name
    }

    fun setName(name: String, color: Int) {
        nameView.text = name
        nameView.setTextColor(color)
    }
}
