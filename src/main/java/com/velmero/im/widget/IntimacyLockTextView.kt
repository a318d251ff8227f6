/*
 * Builds, in code, an icon glyph and a label that sit side by side and are centred vertically;
 * every constructor does this. setLockStatus switches the glyph and both colours between an
 * unlocked theme look and a grey locked look. setText changes only the label.
 */
package com.velmero.im.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.webview.util.DensityUtil
import com.velmero.im.R
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView

class IntimacyLockTextView : LinearLayout {

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attributeSet,
            defStyleAttr
    ) {
        initViews()
    }

    lateinit var iconFont: IconFontTextView

    lateinit var textView: TextView

    @SuppressLint("SetTextI18n")
    @Suppress("DEPRECATION")
    private fun initViews() {
        setPadding(0, 0, 0, 0)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // Base params for the child views; the label gets its own copy.
        val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        // The container's own padding is cleared above, so these 6dp top and bottom margins give
        // the row its vertical spacing.
        layoutParams.topMargin = DensityUtil.dpToPx(6f)
        layoutParams.bottomMargin = DensityUtil.dpToPx(6f)

        iconFont = IconFontTextView(context, null).apply {
            setTextSize(18f)
            setTextColor(resources.getColor(R.color.color_666666))
        }
        addView(
                iconFont, layoutParams
        )

        textView = TextView(context).apply {
            setTextSize(15f)
            setTextColor(resources.getColor(R.color.color_666666))
        }
        val textLayoutParams = LayoutParams(layoutParams)
        // This 4dp start margin is set on the label's params only, so it spaces the label from the
        // icon while the icon keeps no start margin.
        textLayoutParams.marginStart = DensityUtil.dpToPx(4f)
        addView(
                textView, textLayoutParams
        )
    }

    /**
     * Children added without their own params get full width and wrapped height. The two built-in
     * children pass explicit params, so this affects only views added later.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Only the label text changes. The icon and colours stay as the last setLockStatus call left
     * them.
     */
    fun setText(text: String) {
        textView.text = text
    }

    /**
     * Any status other than 1, including 0 and negative values, shows the locked glyph in grey.
     */
    fun setLockStatus(status: Int) {
        when (status) {
            // 1 means unlocked
            1 -> {
                iconFont.text = context.getString(R.string.icon_unlock)
                iconFont.setTextColor(resources.getColor(R.color.color_theme_dark))
                textView.setTextColor(resources.getColor(R.color.color_theme_dark))
            }
            else -> {
                iconFont.text = context.getString(R.string.icon_lock)
                iconFont.setTextColor(resources.getColor(R.color.color_666666))
                textView.setTextColor(resources.getColor(R.color.color_666666))
            }
        }
    }
}
