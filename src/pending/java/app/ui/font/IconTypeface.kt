package app.ui.font

import android.graphics.Typeface
import app.im.core.common.util.ApplicationContext

object IconTypeface {
    /**
     * Created from the asset on first read, then cached for later reads.
     */
    public var typeface: Typeface? = null
    get() = field ?: Typeface.createFromAsset(
        ApplicationContext.getContext().assets,
        "iconfont/wuyuehua-IM.ttf"
    ).also { field = it }
}
