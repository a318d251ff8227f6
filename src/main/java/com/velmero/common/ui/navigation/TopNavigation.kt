/*
 * Header bar that inflates navigation_top into itself and fills its title and right-hand title
 * from XML attributes. Setters can change either text later. Each accessor looks up the child
 * TextView by id on every call, so it relies on initViews having inflated the layout, which both
 * constructors do.
 */
package com.velmero.common.ui.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velmero.common.R

class TopNavigation : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs)
    }

    fun initViews(context: Context, attrs: AttributeSet?) {
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.navigation_top, this)

        // Without attributes, both texts stay as the layout defines them.
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.TopNavigation)
            val title = findViewById<TextView>(R.id.navigation_title)
            // getString gives null for an attribute that is not set, which leaves the title empty.
            title.text = array.getString(R.styleable.TopNavigation_title)
            val subTitle = findViewById<TextView>(R.id.navigation_right_title)
            subTitle.text=array.getString(R.styleable.TopNavigation_right_title)
            // The typed array is released only after both reads.
            array.recycle()
        }
    }

    /**
     * Returned as a plain View so callers can set listeners or visibility on the right title.
     */
    fun getRightTitleView():View{
        return findViewById(R.id.navigation_right_title)
    }

    fun setRightTitle(right:String){
        val subTitle = findViewById<TextView>(R.id.navigation_right_title)
        subTitle.text=right
    }

    fun setTitle(title:String){
        val tv = findViewById<TextView>(R.id.navigation_title)
        tv.text=title
    }
}
