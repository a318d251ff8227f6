/*
 * Base DialogFragment for pop-up dialogs. It places the window at the bottom, full width, on a
 * transparent background, with an animation style. It reports resume, hidden, view-created and
 * visibility-hint callbacks to SensorsDataAutoTrackHelper after the normal super call. Subclasses
 * put teardown in clearViewCache, which runs only after the view is destroyed.
 */
package com.velmero.common.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.velmero.common.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.ui.setStatusBarColor

abstract class BaseBottomPopDialog : DialogFragment() {


    open fun clearViewCache() {}

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        // When there is no dialog or no window, only the normal start runs, with no placement or
        // styling.
        val window = if (dialog != null) dialog!!.window else null
        if (window == null) {
            super.onStart()
            return
        }
        val attributes = window.attributes
        // The animation style is set before super.onStart, which shows the dialog, so the
        // animation is in place when the window appears.
        window.setWindowAnimations(R.style.dialog_theme_intro_style)
        super.onStart()
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.setBackgroundDrawable(ColorDrawable(0))
        // Assigning the attributes back hands the changed gravity and width to the window.
        window.attributes = attributes
        // The host activity, which may be null at this point, is passed to setStatusBarColor with
        // a transparent color.
        setStatusBarColor(activity, android.R.color.transparent)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
