/*
 * Inflates a fixed layout into a FrameLayout and fills the icon background and label from XML
 * attributes once, at construction. After that, callers can change only the count text.
 */
package com.velmero.me.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velmero.me.R

class MeHostItem @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    init(context, attrs)
  }

  fun init(context: Context, attrs: AttributeSet?) {
    LayoutInflater.from(context)
      .inflate(R.layout.me_item_host, this)
    // Without attributes, the icon and label keep what the layout gives them. An attribute that is
    // missing returns null, which clears that background or text. The typed array is recycled
    // after its last read.
    attrs?.let {
      val array = context.obtainStyledAttributes(attrs, R.styleable.MeHostItem)
      findViewById<View>(R.id.icon)
        .background = array.getDrawable(R.styleable.MeHostItem_icon)
      findViewById<TextView>(R.id.label).text = array.getString(R.styleable.MeHostItem_label)
      array.recycle()
    }
  }

  fun setCountText(txt: String) {
    findViewById<TextView>(R.id.count).text = txt
  }
}
