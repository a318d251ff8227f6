/*
 * Shows a voice call as a bottom dialog and drives it through a VoiceCallPresenter built lazily
 * from this fragment, its view binding and the call info kept in the arguments. The binding is set
 * in onCreateView, so the presenter is first built in onViewCreated, which then calls its onResume
 * and onPause in that order. Dismissing the dialog and destroying the fragment each call
 * presenter.onDestroy.
 */
package com.dorvinia.cylavik.kit.media

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvinia.cylavik.kit.R
import com.dorvinia.cylavik.kit.base.base.BaseBottomDialogFragment
import com.dorvinia.cylavik.kit.bean.MediaCallInfo
import com.dorvinia.cylavik.kit.databinding.FragmentVoiceCallBinding
import app.call.video.VoiceCallPresenter

class VoiceCallFragment() : BaseBottomDialogFragment() {
    /** The call is kept in the arguments, which a dialog rebuilt by the system gets back. */
    constructor(callInfo: MediaCallInfo) : this() {
        arguments = Bundle().apply { putParcelable("callInfo", callInfo) }
    }

    /**
     * Unwraps the stored call with !!, so a missing "callInfo" argument ends in an exception
     * rather than a null.
     */
    val callInfo: MediaCallInfo get() = requireArguments().getParcelable("callInfo")!!
    lateinit var viewBinding: FragmentVoiceCallBinding

    val presenter by lazy {
        VoiceCallPresenter(this, viewBinding, callInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding =
            FragmentVoiceCallBinding.bind(layoutInflater.inflate(R.layout.fragment_voice_call, null, false))
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onResume()
        presenter.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearViews() {
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        presenter.onDestroy()
    }

}
