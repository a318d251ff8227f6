/*
 * Shows a centered message dialog whose button counts off seconds and which closes itself when the
 * timer ends. The seconds and text live in the fragment arguments. onCreateView draws the starting
 * button label and content. onViewCreated starts a one-second timer that feeds each tick to
 * CountDownTickCallback on the main thread and dismisses on completion. onDismiss disposes that
 * timer, and the button dismisses at once.
 */
package com.velmero.im.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.dialog.callback.CountDownTickCallback
import app.webview.util.DensityUtil
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.im.databinding.DialogCountDownBinding
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CountDownDialog() : BaseBottomPopDialog() {
    /** The time and text are kept in the arguments, which a dialog rebuilt by the system gets back. */
    constructor(countDownTime: Long, content: String) : this() {
        arguments = Bundle().apply { putLong("countDownTime", countDownTime); putString("content", content) }
    }

    /**
     * The setter writes back into the arguments, so a changed value is what a rebuilt dialog
     * reads.
     */
    var countDownTime: Long
        get() = requireArguments().getLong("countDownTime")
        set(value) = requireArguments().putLong("countDownTime", value)
    private val content: String get() = requireArguments().getString("content", "")
    lateinit var viewBinding: DialogCountDownBinding
    private lateinit var disposable: Disposable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = DialogCountDownBinding.inflate(inflater)
        // Shows the starting seconds before the first tick arrives.
        viewBinding.btn.text = "我知道了(${countDownTime}s)"
        viewBinding.tvDialogContent.text = content
        viewBinding.btn.setOnClickListener { view: View? ->
            dismiss()
        }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Emits countDownTime values one second apart, the first at once, counting up from
        // countDownTime: for 5 it sends 5, 6, 7, 8, 9 at 0 to 4 seconds, then completes and
        // dismisses. A count of 0 completes straight away.
        disposable = Flowable.intervalRange(countDownTime, countDownTime, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(CountDownTickCallback<Long>(this))
            .doOnComplete { dismiss() }
            .subscribe()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the timer so no tick or completion runs after the dialog has closed.
        disposable.dispose()
    }

    override fun onStart() {
        super.onStart()
        // Without a window there is nothing to size; otherwise it is centered, 244 dp wide, with
        // wrapped height.
        if (dialog == null || dialog?.window == null) {
            return
        }
        val layoutParams = dialog?.window?.attributes
        layoutParams?.gravity = Gravity.CENTER
        layoutParams?.width = DensityUtil.dpToPx(244f)
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = layoutParams
    }
}
