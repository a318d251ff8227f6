/*
 * Shows a centered dialog whose content is driven by IntimacyDialogView for one target id. The id
 * is kept in the arguments. onCreateView inflates the layout and hands this dialog, the binding
 * and the id to IntimacyDialogView. onStart centers the window at content width.
 */
package com.velmero.im.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.dialog.intimacy.IntimacyDialogView
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.im.databinding.DialogIntimacyBinding

class IntimacyDialog() : BaseBottomPopDialog() {
    /** The target is kept in the arguments, which a dialog rebuilt by the system gets back. */
    constructor(targetId: String) : this() {
        arguments = Bundle().apply { putString("targetId", targetId) }
    }

    /**
     * A missing id reads as an empty string rather than null.
     */
    private val targetId: String get() = requireArguments().getString("targetId", "")
    private lateinit var viewBinding: DialogIntimacyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        viewBinding = DialogIntimacyBinding.inflate(inflater, container, false)

        // The created object is not stored in this dialog.
        IntimacyDialogView(this, viewBinding, targetId)

        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params
    }
}
