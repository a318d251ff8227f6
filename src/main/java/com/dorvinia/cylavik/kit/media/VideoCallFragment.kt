/*
 * Shows a video call as a bottom dialog and hands the call info and the inflated view binding to a
 * lazily built VideoCallImpl presenter. The presenter must not be touched before onCreateView sets
 * viewBinding, because its initializer reads that lateinit field. onViewCreated publishes the call
 * to an activity-scoped view model, then calls the presenter's onResume and onPause in that order.
 * Both onDismiss and onDestroy call presenter.onDestroy, and onDestroy also tears down the shared
 * ringtone player.
 */
package com.dorvinia.cylavik.kit.media

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.kit.R
import com.dorvinia.cylavik.kit.base.base.BaseBottomDialogFragment
import com.dorvinia.cylavik.kit.bean.MediaCallInfo
import com.dorvinia.cylavik.kit.databinding.FragmentVideoCallBinding
import app.im.core.kit.media.impl.VideoCallImpl
import app.ui.toast.RingtonePlayer

class VideoCallFragment() : BaseBottomDialogFragment() {
    /** The call is kept in the arguments, which a dialog rebuilt by the system gets back. */
    constructor(callInfo: MediaCallInfo) : this() {
        arguments = Bundle().apply { putParcelable("callInfo", callInfo) }
    }

    /**
     * Reads the arguments on every access, so it throws if the no-argument constructor was used
     * and nothing set them.
     */
    val callInfo: MediaCallInfo get() = requireArguments().getParcelable("callInfo")!!

    lateinit var viewBinding: FragmentVideoCallBinding

    val presenter by lazy {
        VideoCallImpl(this, viewBinding, callInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding =
            FragmentVideoCallBinding.bind(layoutInflater.inflate(R.layout.fragment_video_call, null, false))
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Share the call info with the activity-scoped view model
        ViewModelProvider(activity!!).get(MediaCallInfoViewModel::class.java).mediaCallInfo.value = callInfo
        presenter.onResume()
        presenter.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        // Stop and release the ringtone player once
        if (!RingtonePlayer.released) {
            // The flag is set before stopping, so a later fragment's onDestroy skips this block
            // even when the player is already null.
            RingtonePlayer.released = true
            RingtonePlayer.player?.stop()
            RingtonePlayer.player?.release()
            RingtonePlayer.player?.setOnPreparedListener(null)
            RingtonePlayer.player = null
        }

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
