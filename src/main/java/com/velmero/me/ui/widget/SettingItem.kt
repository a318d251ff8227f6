/*
 * Inflates a settings row into a FrameLayout, with a title and message taken from XML attributes.
 * Callers can then replace the message text or reach any child view by id.
 */
package com.velmero.me.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velmero.me.R

class SettingItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.me_item_setting, this)
        // Skipped when the view is built without attributes. A missing title or message attribute
        // gives null, which blanks that TextView. The typed array is recycled after both reads.
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SettingItem)
            findViewById<TextView>(R.id.title).text = array.getString(R.styleable.SettingItem_title)
            findViewById<TextView>(R.id.message).text = array.getString(R.styleable.SettingItem_message)
            array.recycle()
        }
    }

    fun setSettingMessage(msg: String) {
        findViewById<TextView>(R.id.message).text = msg
    }

    /**
     * A child of the item's layout, looked up by id.
     */
    fun getView(id: Int): View = findViewById(id)

}
