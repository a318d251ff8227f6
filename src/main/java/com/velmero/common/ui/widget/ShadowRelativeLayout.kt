package com.velmero.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Relative layout that casts a shadow: unless the layout gives it an elevation, it is raised by
 * 4dp, and the shadow follows the outline of its background.
 */
class ShadowRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        if (elevation == 0f) {
            elevation = 4 * resources.displayMetrics.density
        }
    }
}
