package app.ui

import android.app.Activity
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Colours the activity's status bar with the given colour resource. A null activity, or one
 * without a window, is left alone.
 */
fun setStatusBarColor(activity: Activity?, @ColorRes colorRes: Int) {
    val window = activity?.window ?: return
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = ContextCompat.getColor(activity, colorRes)
}
