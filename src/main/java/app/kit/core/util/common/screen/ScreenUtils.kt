package app.kit.core.util.common.screen

import android.content.res.Resources

/**
 * Screen measures: the screen width in pixels, once a caller has stored it (0 until then), and
 * dp to pixel conversion by the system density.
 */
object ScreenUtils {
    var screenWidth = 0

    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
