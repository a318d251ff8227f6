/*
 * Drives one voice call screen from ringing to hang-up. onResume plays the ring, shows the name
 * and blurred portrait, and creates the Agora engine, then starts a once-a-second calling timer.
 * An outgoing call joins the channel at once, while an incoming call joins only when the answer
 * button fires. The remote-audio callback swaps the calling timer for a conversation timer that
 * counts callDuration. onDestroy leaves the channel and frees the engine, timers and ringtone.
 */
package app.call.video

import android.view.View
import androidx.fragment.app.DialogFragment
import app.chat.presenter.base.PageLifecycle
import app.chat.presenter.base.Releasable
import app.image.glide.ImageLoaderProvider
import app.log.Logger
import app.ui.toast.RingtonePlayer
import app.util.AppContext
import com.dorvinia.cylavik.kit.IM5KitClientFacade
import com.dorvinia.cylavik.kit.R
import com.dorvinia.cylavik.kit.bean.MediaCallInfo
import com.dorvinia.cylavik.kit.databinding.FragmentVoiceCallBinding
import com.dorvinia.cylavik.kit.media.IRtcEngineEventHandlerImpl
import com.dorvinia.cylavik.kit.media.impl.VoiceCallingTimerAction
import com.dorvinia.cylavik.kit.media.impl.VoiceConversationTimerAction
import com.dorvinia.cylavik.kit.utils.BitmapSizeTransformation
import com.dorvinia.cylavik.kit.utils.BlurTransformation
import com.dorvinia.cylavik.kit.widget.CallBottomLayout
import com.dorvinia.cylavik.library.ImageLoaderOptions
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 语音通话页面逻辑：铃声、声网引擎、通话计时与底部按钮，callInfo为本次通话的参数
 */
class VoiceCallPresenter(
    val dialog: DialogFragment,
    val binding: FragmentVoiceCallBinding,
    private val callInfo: MediaCallInfo
) : PageLifecycle {
    //声网引擎事件回调
    private val eventHandler = object : IRtcEngineEventHandlerImpl.Listener {
        // Handles remote audio starting: the default route goes to the earpiece, and the audio
        // that a caller switched off before joining is enabled again. Stopping the calling timer
        // and ring leaves only the conversation timer running.
        override fun onRemoteUserPlaying(uid: Int) {
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(false)
            rtcEngine.enableAudio()
            callingTimer?.dispose()
            RingtonePlayer.release()
            // interval emits 0, 1, 2… once a second starting now, so callDuration is the whole
            // seconds since connect, e.g. 65 after 65 seconds; the timer text shows it.
            val conversationAction = VoiceConversationTimerAction(this@VoiceCallPresenter)
            conversationTimer = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { conversationAction(it) }
            binding.tvHint.text = AppContext.context.getString(R.string.im_voice_comunicating)
            binding.callBottomLayout.setState(CallBottomLayout.State.VOICE_SUCCESS)
            // The ?. call skips the report when no call listener is registered.
            IM5KitClientFacade.getInstance().getCallListener()?.onConnected()
        }

        override fun onCallEnded() {
            finishCall()
        }

        override fun onChannelJoined() {
            rtcEngine.enableAudio()
        }
    }

    /**
     * Set only in onResume, and creation there can throw, so onDestroy checks isInitialized first.
     */
    private lateinit var rtcEngine: RtcEngine

    private var conversationTimer: Disposable? = null

    /**
     * Ticks while waiting for an answer and is disposed on connect or in onDestroy.
     */
    private var callingTimer: Disposable? = null

    /**
     * Read by finishCall; it stays 0 if the call never connected, so a hang-up before connect
     * reports 0.
     */
    var callDuration = 0L

    private fun finishCall() {
        IM5KitClientFacade.getInstance().getCallListener()?.onHangup(callDuration.toInt())
        dialog.dismiss()
    }

    var isEnded: Boolean = false

    override fun onResume() {
        RingtonePlayer.play(R.raw.voice_call_ring, true)
        binding.tvUsername.text = callInfo.username
        // An invitee gets the receive buttons and the invitation hint, while a caller keeps the
        // default layout with the wait hint.
        if (callInfo.isInvitation) {
            binding.callBottomLayout.setState(CallBottomLayout.State.RECEIVE)
            binding.tvHint.text = AppContext.context.getString(R.string.im_voice_invitation)
        } else {
            binding.tvHint.text = AppContext.context.getString(R.string.im_voice_wait)
        }
        // The same portrait is loaded twice: once with default options, and once shrunk to 0.2
        // scale and blurred, each to its own listener.
        ImageLoaderProvider.getInstance().loader.loadImageWithDefaults(callInfo.portrait, CoverImageListener(this))
        val builder = ImageLoaderOptions.Builder()
        builder.transformations = arrayOf(
            BitmapSizeTransformation(dialog.requireActivity(), 0.2f),
            BlurTransformation(20f, 0)
        )
        val op = builder.build()
        ImageLoaderProvider.getInstance().loader.loadImage(
            callInfo.portrait, op, ThumbImageListener(this)
        )

        // A failure in engine creation or setup is logged and closes the dialog, returning before
        // the calling timer starts or onCallStart is reported.
        try {
            rtcEngine = RtcEngine.create(
                dialog.context,
                callInfo.appId,
                IRtcEngineEventHandlerImpl(eventHandler)
            )

            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION)
            // A caller joins now with audio disabled and speakerphone as the default route;
            // onChannelJoined re-enables audio. An invitee joins later from onAnswer.
            if (!callInfo.isInvitation) {
                rtcEngine.disableAudio()
                rtcEngine.setDefaultAudioRoutetoSpeakerphone(true)
                joinChannel()
            }
        } catch (e: Exception) {
            Logger.getInstance("IM5Kit").error(e)
            dialog.dismiss()
            return
        }
        // Hangs up after 60 s without an answer; it is disposed on connect or on destroy.
        val callingAction = VoiceCallingTimerAction(this)
        callingTimer = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { callingAction(it) }
        IM5KitClientFacade.getInstance().getCallListener()?.onCallStart(1, callInfo)
    }

    private fun joinChannel() {
        // Joins with the call's token, channel name and uniqueId as the local uid; null fills the
        // optional info slot.
        rtcEngine.joinChannel(callInfo.channelToken, callInfo.channelName, null, callInfo.uniqueId)

    }

    /**
     * Runs whatever state the call reached; leaveChannel comes before the static destroy, which
     * frees the engine.
     */
    override fun onDestroy() {
        if (::rtcEngine.isInitialized) {
            rtcEngine.leaveChannel()
            RtcEngine.destroy()
        }
        conversationTimer?.dispose()
        callingTimer?.dispose()
        RingtonePlayer.release()
    }

    override fun onPause() {
        // Reject and cancel report their own event and close without finishCall, so no duration is
        // sent; hangup goes through finishCall.
        binding.callBottomLayout.setVoiceOnItemClickListener(object :
            CallBottomLayout.VoiceItemClickListener {

            override fun onReject(view: View) {
                IM5KitClientFacade.getInstance().getCallListener()?.onReject()
                dialog.dismiss()
            }

            override fun onCancel(view: View) {
                IM5KitClientFacade.getInstance().getCallListener()?.onCancel()
                dialog.dismiss()
            }

            override fun onHangup(view: View) {
                finishCall()
            }

            override fun onAnswer(view: View) {
                joinChannel()
            }

            override fun onMute(view: View) {
                // The button's selected state is the new state, e.g. selected=true mutes the local
                // stream.
                rtcEngine.muteLocalAudioStream(view.isSelected)
            }

            override fun onHandsFree(view: View) {
                rtcEngine.setEnableSpeakerphone(view.isSelected)
            }
        })
    }

    override fun getReleasable(): Releasable? = null
}
