/*
 * Builds a tappable report-reason row. The reason text comes from XML or from setTitle, and each
 * click flips checked and swaps the check box's glyph and background to match.
 */
package com.velmero.me.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import com.velmero.me.R

class ReportItem @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    init(context, attrs)
  }

  fun init(context: Context, attrs: AttributeSet?) {
    LayoutInflater.from(context)
      .inflate(R.layout.me_item_report, this)
    attrs?.let {
      val array = context.obtainStyledAttributes(attrs, R.styleable.ReportItem)
      findViewById<TextView>(R.id.title).text = array.getString(R.styleable.ReportItem_reason)
      array.recycle()
    }

    // The listener reads checked only when clicked. So it sees false from the property
    // initializer, even though that initializer runs after this init block.
    setOnClickListener {
      checked = !checked
      if (checked) {
        // Glyph and background are set together on each click. Assigning checked directly changes
        // neither of them.
        findViewById<IconFontTextView>(R.id.checkedBox).text = "\uE901"
        findViewById<IconFontTextView>(R.id.checkedBox)
          .setBackgroundResource(R.drawable.me_ic_report_check)
      } else {
        findViewById<IconFontTextView>(R.id.checkedBox).text = ""
        findViewById<IconFontTextView>(R.id.checkedBox)
          .setBackgroundResource(R.drawable.me_ic_report_uncheck)
      }
    }
  }

  var checked: Boolean = false

  fun setTitle(t: String) {
    findViewById<TextView>(R.id.title).text = t
  }
}
