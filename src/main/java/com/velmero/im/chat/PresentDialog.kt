/*
 * Shows a bottom-anchored, full-width present dialog whose logic lives in
 * app.chat.present.dialog.PresentDialog, imported here as PresentImpl. The binding is inflated in
 * onCreateView. onViewCreated builds the impl from it and takes targetId if the caller set one
 * beforehand. onResume and onDismiss use that impl, so they depend on the view having been
 * created. Dismissal clears the impl's subscriptions before running onDismissCallback, and the
 * recharge row opens the coins page through the router.
 */
package com.velmero.im.chat

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.chat.present.dialog.PresentDialog as PresentImpl
import com.velmero.im.databinding.DialogPresentBinding
import com.alibaba.android.arouter.launcher.ARouter

class PresentDialog : DialogFragment() {


    private lateinit var viewBinding : DialogPresentBinding
    private lateinit var impl: PresentImpl

    /**
     * Runs on each dismissal after the presenter's subscriptions are cleared; null means nothing
     * runs.
     */
    var onDismissCallback: (() -> Unit)? = null
    /**
     * Must be set before onViewCreated, since a later value never reaches impl.targetUid; null
     * leaves impl.targetUid at whatever PresentImpl gives it.
     */
    var targetId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogPresentBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // clear cancels pending subscriptions but, unlike dispose, leaves the composite usable.
        impl.presenter.disposables.clear()
        onDismissCallback?.invoke()
    }

    override fun onResume() {
        super.onResume()
        // Hides the keyboard each time the dialog resumes.
        impl.presenter.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        impl = PresentImpl(requireActivity(), viewBinding)
        targetId?.let {
            impl.targetUid = it
        }


        viewBinding.rechargeLayout.setOnClickListener(RechargeClickListener.instance)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        val dialog = this.dialog
        var window: Window? = null
        if (dialog != null) {
            // 全屏显示，背景透明
            window = dialog.window
            // Set before super.onStart, which shows the dialog, so the entry animation applies to
            // this showing.
            window?.setWindowAnimations(com.velmero.common.R.style.dialog_theme_intro_style)
        }

        super.onStart()
        window?.apply {
            // After super.onStart the window is adjusted: no dimming behind it, pinned to the
            // bottom, full screen width, and a transparent background so only the layout's own
            // shapes show.
            attributes.dimAmount = 0f
            attributes.gravity = Gravity.BOTTOM
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Holds no state, so one shared instance serves every dialog, and the private constructor
     * forces callers to use instance.
     */
    class RechargeClickListener private constructor(): View.OnClickListener {

        override fun onClick(view: View) {
            ARouter.getInstance().build("/recharge/myCoins").navigation()
        }

        companion object {
            val instance = RechargeClickListener()
        }
    }
}
