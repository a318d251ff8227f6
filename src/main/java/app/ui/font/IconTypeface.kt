/*
 * Loads the icon font from assets on the first read of typeface and caches it, so setting it to
 * null makes the next read load it again.
 */
package app.ui.font

import android.graphics.Typeface
import app.util.AppContext

object IconTypeface {
    public var typeface: Typeface? = null
    get() = field ?: Typeface.createFromAsset(
        AppContext.getContext().assets,
        "iconfont/wuyuehua-IM.ttf"
    ).also { field = it }
}
