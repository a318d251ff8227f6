package com.dorvinia.cylavik.kit.base.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Dialog of the kit that sits at the bottom of the screen, full width, over a transparent window
 * background.
 */
abstract class BaseBottomDialogFragment : DialogFragment() {

    /** Drops the dialog's references to its views. */
    abstract fun clearViews()

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
