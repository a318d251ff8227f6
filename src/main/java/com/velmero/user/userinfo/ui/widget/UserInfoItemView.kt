/*
 * Shows a title and a value as one row, both read from XML attributes on creation, and setValue
 * replaces the value at runtime.
 */
package com.velmero.user.userinfo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velmero.user.R
import kotlinx.android.synthetic.main.item_user_info.*

/**
 * 个人信息 - 标题+内容
 */
class UserInfoItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Because attrs is non-null, this view can only be created with an attribute set; a missing
    // attribute yields null text.
    init {
        LayoutInflater.from(context).inflate(R.layout.item_user_info, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.UserInfoItemView)
        val title = a.getString(R.styleable.UserInfoItemView_show_title)
        val content = a.getString(R.styleable.UserInfoItemView_show_value)
        a.recycle()
        tv_info_title.text = title
        tv_info_value.text = content
    }

    fun setValue(value: String) {
        tv_info_value.text = value
    }
}
