/*
 * Inflates an editable feature-tag row and sets its hint, icon text and color, and divider from
 * XML attributes. bindFeature later shows either the hint or the tag list, depending on whether
 * the feature has content, and renders the feature into that list.
 */
package com.velmero.user.userinfo.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.user.tag.FeatureTagRenderer
import com.velmero.common.entity.Feature
import com.velmero.user.R
import kotlinx.android.synthetic.main.item_edit_info_feature_tag.*

/**
 * 可编辑的Tag布局控件
 */
class EditFeatureTagItem : FrameLayout {

    // There is no code-only constructor; a null attrs skips all styling and leaves the layout's
    // defaults.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.item_edit_info_feature_tag, this)
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.EditFeatureTagItem)
            tag_txt_hint.text = a.getString(R.styleable.EditFeatureTagItem_hint)
            tag_ic.setTextColor(a.getColor(R.styleable.EditFeatureTagItem_ic_color, Color.BLACK))
            tag_ic.text = a.getString(R.styleable.EditFeatureTagItem_ic_text)
            // The divider shows unless show_line is set to false.
            tag_item_line.visibility = if(a.getBoolean(R.styleable.EditFeatureTagItem_show_line, true)) VISIBLE else GONE
            a.recycle()
        }
    }

    fun bindFeature(feature: Feature?) {
        // A null feature leaves the current hint and list visibility as they are.
        if (feature == null) return
        val hasContent = feature.featureContent.isNotEmpty()
        tag_txt_hint.visibility = if (hasContent) GONE else VISIBLE
        tag_lsv.visibility = if (hasContent) VISIBLE else GONE
        // Rendering runs even when the content is empty and the list is hidden.
        FeatureTagRenderer(context, tag_lsv).applyFeatureStyle(feature)
    }
}
