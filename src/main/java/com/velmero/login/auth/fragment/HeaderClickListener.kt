/*
 * Dispatches clicks on the avatar screen by action code: 0 goes back through the presenter, 1
 * opens the image picker, and 2 asks the presenter to refresh its state. Picker results come back
 * to HeaderFragment.onActivityResult under ImagePickerHelper.requestCode.
 */
package com.velmero.login.auth.fragment

import android.content.Intent
import android.view.View

import com.lzy.imagepicker.ui.ImageGridActivity

import app.imagepicker.ImagePickerHelper

internal class HeaderClickListener(
        private val action: Int,
        private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val fragment = target as HeaderFragment
                fragment.presenter.handleBackPress()
            }
            1 -> {
                val fragment = target as HeaderFragment
                // The picker is started from the fragment so its result reaches the fragment's
                // onActivityResult, which reads it through ImagePickerHelper using the same
                // request code.
                fragment.startActivityForResult(Intent(fragment.activity, ImageGridActivity::class.java),
                        ImagePickerHelper.requestCode)
            }
            2 -> {
                val fragment = target as HeaderFragment
                fragment.presenter.refreshState()
            }
            else -> throw NullPointerException()
        }
    }

}
