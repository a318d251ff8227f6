/*
 * Asks the user to confirm an invitation to a named target, in a centered window 244 dp wide. The
 * caller sets the name and the confirm action before showing the dialog. onViewCreated fills the
 * content text from the name, wires cancel to dismiss, and wires confirm to run the action and
 * then dismiss. Both values sit only in fields, so a dialog rebuilt by the system comes back
 * without them.
 */
package com.velmero.im.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.webview.util.DensityUtil
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.im.R
import com.velmero.im.databinding.DialogInviteBinding

class InviteDateDialog : BaseBottomPopDialog() {
    private var targetName: String? = null
    private var onConfirm: (() -> Unit)? = null

    fun setTargetName(name: String?) {
        targetName = name
    }

    fun setOnConfirm(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onStart sets the same width again on the shown window.
        dialog?.window?.attributes?.width = DensityUtil.dpToPx(244f)

        val binding = DialogInviteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The views are bound from the created view, so they are used only after this point.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogInviteBinding.bind(view)
        targetName?.let {
            // A null or empty name keeps the layout's own content text; any other name fills the
            // placeholder in im_invite_content.
            if (it.isNotEmpty()) {
                binding.tvDialogContent.text =
                    String.format(getString(R.string.im_invite_content), it)
            }
        }
        binding.tvDialogCancel.setOnClickListener {
            dismiss()
        }
        binding.tvDialogConfirm.setOnClickListener {
            // Runs the action first, then closes; with no action set, confirm only closes.
            onConfirm?.invoke()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = DensityUtil.dpToPx(244f)
        dialog?.window?.attributes = params
    }
}
