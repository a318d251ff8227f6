package app.support.statusbar

import android.view.Window
import android.view.WindowManager

/**
 * Dark status bar icons on Meizu's Flyme, which keeps the switch as a bit of its own flag field in
 * the window attributes.
 */
object MeizuStatusBarUtil {

    /**
     * Sets or clears Flyme's dark-icon flag on the window. Returns false when the window is null or
     * the system is not Flyme (the fields are missing).
     */
    @JvmStatic
    fun setStatusBarDarkIcon(window: Window?, dark: Boolean): Boolean {
        if (window == null) {
            return false
        }
        return try {
            val lp = window.attributes
            val darkFlag = WindowManager.LayoutParams::class.java
                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(null)
            val flags = meizuFlags.getInt(lp)
            meizuFlags.setInt(lp, if (dark) flags or bit else flags and bit.inv())
            window.attributes = lp
            true
        } catch (e: Exception) {
            false
        }
    }
}
