/*
 * Shows a bottom menu for one user with block or unblock, report and cancel buttons, and sends the
 * chosen action to the optional MenuCallback. The block button's label and the confirmation text
 * both follow the isBlocked flag given at construction. Blocking reaches the callback only through
 * the ConfirmDialog's callback, while report dismisses and calls back at once.
 */
package com.velmero.user.userinfo.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.block.dialog.ConfirmDialog
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.user.R
import kotlinx.android.synthetic.main.user_dialog_more_menu.*

/**
 * 更多操作弹框
 */
class MoreMenuDialog(
    private val userName: String,
    private val isBlocked: Boolean,
    private val callback: MenuCallback?
) : BaseBottomPopDialog() {

    // Both methods are called after this menu is dismissed; with a null callback the buttons only
    // close the menu.
    interface MenuCallback {
        fun onBlockChanged(isBlocked: Boolean)
        fun onReport()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_dialog_more_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The label depends on the state at construction, e.g. isBlocked true selects
        // user_cancel_block.
        val blockStr = if (isBlocked) R.string.user_cancel_block else R.string.user_block

        dialog_btn_block.text = getString(blockStr)
        dialog_btn_cancel.setOnClickListener {
            dismiss()
        }
        dialog_btn_block.setOnClickListener {
            showBlockConfirm(this)
        }
        dialog_btn_report.setOnClickListener {
            dismiss()
            callback?.onReport()
        }
    }

    companion object {

        /**
         * Does nothing, and leaves the menu open, when the dialog has no activity.
         */
        private fun showBlockConfirm(dialog: MoreMenuDialog) {
            val fragmentActivity = dialog.activity
            val context: Context
            if (fragmentActivity != null) {
                context = fragmentActivity
                val title = dialog.getString(R.string.warn)
                val message = if (dialog.isBlocked) {
                    String.format(dialog.getString(R.string.user_un_block_tips), dialog.userName)
                } else {
                    String.format(dialog.getString(R.string.user_block_tips), dialog.userName)
                }
                ConfirmDialog(context, title, message, null, null, {
                    dialog.dismiss()
                    // Passes isBlocked as given at construction, which is the state before the
                    // change.
                    dialog.callback?.onBlockChanged(dialog.isBlocked)
                }, null).show()
            }
        }
    }
}
