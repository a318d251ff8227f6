/*
 * Runs one video call shown in a dialog. onResume starts the ringtone, shows the caller's details
 * and a blurred portrait, creates and configures the RtcEngine with a full-size local preview,
 * joins the channel at once for an outgoing call, and starts a per-second calling timer. When the
 * remote user's video starts playing, eventHandler stops the ringtone, enables audio, starts the
 * conversation timer and puts the remote view behind a shrunken local preview. The bottom-bar
 * buttons route to joinChannel, hangUp or the facade's call listener, and onDestroy tears down the
 * engine and both timers.
 */
package app.im.core.kit.media.impl

import android.media.AudioManager
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.util.AppContext
import app.webview.util.DensityUtil
import app.image.glide.ImageLoaderProvider
import app.im.core.kit.media.BeautyEffectConfig
import app.ui.toast.RingtonePlayer
import app.chat.presenter.base.PageLifecycle
import app.chat.presenter.base.Releasable
import app.chat.photo.FunctionConsumer
import app.call.video.AvatarImageListener
import com.dorvinia.cylavik.kit.IM5KitClientFacade
import com.dorvinia.cylavik.kit.R
import com.dorvinia.cylavik.kit.bean.MediaCallInfo
import com.dorvinia.cylavik.kit.databinding.FragmentVideoCallBinding
import com.dorvinia.cylavik.kit.media.IRtcEngineEventHandlerImpl
import com.dorvinia.cylavik.kit.media.impl.VideoCallingTimerAction
import com.dorvinia.cylavik.kit.media.impl.VideoConversationTimerAction
import com.dorvinia.cylavik.kit.utils.BitmapSizeTransformation
import com.dorvinia.cylavik.kit.utils.BlurTransformation
import com.dorvinia.cylavik.kit.widget.CallBottomLayout
import com.dorvinia.cylavik.library.ImageLoaderOptions
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideoCallImpl(
    val dialog: DialogFragment,
    val binding: FragmentVideoCallBinding,
    callInfo: MediaCallInfo
) : PageLifecycle {
    /**
     * Ticks once per second from the moment the remote video starts; onDestroy disposes it.
     */
    private var conversationTimer: Disposable? = null
    /**
     * Ticks once per second from onResume until the remote video starts or onDestroy runs.
     */
    private var callingTimer: Disposable? = null

    /**
     * Read by hangUp, which passes it to the listener's onHangup as an Int, so it starts at 0
     * until the conversation timer updates it.
     */
    var callDuration: Long = 0L
    var callStarted: Boolean = false

    private val mCallInfo: MediaCallInfo = callInfo

    /**
     * Because this is a notNull delegate, reading rtcEngine before onResume assigns it throws
     * IllegalStateException; that covers onDestroy and the button handlers too.
     */
    private val rtcEngineDelegate: ReadWriteProperty<Any, RtcEngine> = Delegates.notNull()
    var rtcEngine: RtcEngine by rtcEngineDelegate
        private set

    /**
     * Wrapped in IRtcEngineEventHandlerImpl when the engine is created, so these callbacks run on
     * engine events.
     */
    private val eventHandler: IRtcEngineEventHandlerImpl.Listener = object :
        IRtcEngineEventHandlerImpl.Listener {
        override fun onChannelJoined() {}

        override fun onRemoteUserPlaying(uid: Int) {

            callingTimer?.dispose()
            // 关闭响铃
            if (!RingtonePlayer.released) {
                RingtonePlayer.released = true
                RingtonePlayer.player?.stop()
                RingtonePlayer.player?.release()
                RingtonePlayer.player?.setOnPreparedListener(null)
                RingtonePlayer.player = null
            }
            // For an outgoing call audio was disabled before joining, so both sides only hear each
            // other once remote video is playing.
            rtcEngine.enableAudio()

            // 结束主叫计时器，启动通话计时器
            callingTimer?.dispose()
            val scheduler = Schedulers.newThread()
            ObjectHelper.requireNonNull(scheduler, "scheduler is null")
            ObjectHelper.requireNonNull(scheduler, "scheduler is null")
            // The interval emits 0 at once and then one value per second. callDuration counts
            // seconds since the remote video began, e.g. 65 after 65 seconds; the timer text
            // shows it.
            conversationTimer = FlowableSubscribeOn(Flowable.interval(0L, 1L, TimeUnit.SECONDS), scheduler, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    FunctionConsumer<Long>(VideoConversationTimerAction(this@VideoCallImpl)),
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION,
                    FlowableInternalHelper.RequestMax.INSTANCE
                )

            // Inserted at index 0 of the root so it lies under the other children, and with both
            // Z-order flags false it stays below the local preview, which sets them true.
            val playerView: SurfaceView = RtcEngine.CreateRendererView(dialog.activity)
            playerView.setZOrderOnTop(false)
            playerView.setZOrderMediaOverlay(false)

            binding.root.addView(playerView, 0)
            // The blurred portrait background is hidden because the remote video now covers the
            // screen.
            binding.ivBackground.visibility = View.GONE

            // RENDER_MODE_HIDDEN fills the view and crops any overflow; uid ties the view to the
            // remote user named by the event.
            val videoCanvas = VideoCanvas(playerView, VideoCanvas.RENDER_MODE_HIDDEN, uid)
            rtcEngine.setupRemoteVideo(videoCanvas)

            // The local preview shrinks from full size to an 88 by 154 dp tile with 8 dp corners,
            // each converted to pixels, so it floats over the remote video.
            binding.localVideo.layoutParams.width = DensityUtil.dpToPx(88f)
            binding.localVideo.layoutParams.height = DensityUtil.dpToPx(154f)
            binding.localVideo.setRadius(DensityUtil.dpToPx(8f).toFloat())

            binding.tvHint.visibility = View.GONE
            binding.tvUsername.visibility = View.GONE
            binding.bottomLayout.setState(CallBottomLayout.State.VIDEO_SUCCESS)
        }

        // Reports whatever callDuration has reached and closes the dialog.
        override fun onCallEnded() {
            hangUp()
        }
    }

    override fun onResume() {
        // The ringtone loops for incoming and outgoing calls alike until onRemoteUserPlaying stops
        // it.
        RingtonePlayer.play(R.raw.voice_call_ring, true)
        // An incoming call shows answer and reject controls and joins only through onAnswer; an
        // outgoing call shows the waiting hint.
        if (mCallInfo.isInvitation) {
            binding.bottomLayout.setState(CallBottomLayout.State.RECEIVE)
            binding.tvHint.text =
                AppContext.getContext().getString(R.string.im_video_invitation)
        } else {
            binding.tvHint.text = AppContext.getContext().getString(R.string.im_video_wait)
        }
        // The portrait is downscaled and blurred before AvatarImageListener receives it; with no
        // portrait nothing is loaded.
        mCallInfo.portrait?.apply {
            ImageLoaderProvider.getInstance().loader.loadImage(
                this,
                ImageLoaderOptions.Builder().apply {
                    transformations = arrayOf(
                        BitmapSizeTransformation(dialog.requireActivity(), 0.2f),
                        BlurTransformation(20f, 0)
                    )
                }.build(),
                AvatarImageListener(this@VideoCallImpl)
            )
        }
        binding.tvUsername.text = mCallInfo.username
        //1.1、创建 RtcEngine 对象
        rtcEngine = RtcEngine.create(
            dialog.context, mCallInfo.appId,
            IRtcEngineEventHandlerImpl(eventHandler)
        )
        //1.2、设置频道场景为通信模式
        rtcEngine!!.setChannelProfile(0)
        //1.3、设置视频编码的视频分辨率、帧率、码率以及视频方向模式
        rtcEngine!!.setVideoEncoderConfiguration(
            VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_1280x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
            )
        )
        // 设置视频美颜效果
        rtcEngine!!.setBeautyEffectOptions(
            binding.root.isActivated,
            BeautyEffectConfig.beautyOptions
        )

        // An outgoing call joins right away with audio off and the speakerphone as default route;
        // an incoming call waits for the answer button.
        if (!mCallInfo.isInvitation) {
            rtcEngine!!.disableAudio()
            rtcEngine!!.setDefaultAudioRoutetoSpeakerphone(true)
            joinChannel()
        }
        // Video is enabled in both cases so the local preview shows before anyone joins.
        rtcEngine!!.enableVideo()
        //1.4、显示预览
        val surfaceView: SurfaceView = RtcEngine.CreateRendererView(dialog.activity)
        // The preview fills localVideo until onRemoteUserPlaying shrinks that container.
        surfaceView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // While the activity shows, the volume keys adjust the voice-call stream rather than
        // media.
        dialog.activity?.volumeControlStream = AudioManager.STREAM_VOICE_CALL
        // On top so the local preview stays above the remote view added later.
        surfaceView.setZOrderOnTop(true)
        surfaceView.setZOrderMediaOverlay(true)
        binding.localVideo.addView(surfaceView, 0)

        // The local canvas uses the same channel name and uniqueId that joinChannel passes to the
        // engine.
        rtcEngine!!.setupLocalVideo(
            VideoCanvas(
                surfaceView,
                VideoCanvas.RENDER_MODE_HIDDEN,
                mCallInfo!!.channelName,
                mCallInfo!!.uniqueId
            )
        )

        val scheduler = Schedulers.newThread()
        ObjectHelper.requireNonNull(scheduler, "scheduler is null")
        ObjectHelper.requireNonNull(scheduler, "scheduler is null")
        // Each tick goes to VideoCallingTimerAction on the main thread; onRemoteUserPlaying
        // disposes this timer.
        callingTimer = FlowableSubscribeOn(Flowable.interval(0L, 1L, TimeUnit.SECONDS), scheduler, true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FunctionConsumer<Long>(VideoCallingTimerAction(this)),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                FlowableInternalHelper.RequestMax.INSTANCE
            )

        // Notifies the facade's call listener, if one is registered, that the call has started.
        IM5KitClientFacade.getInstance().getCallListener()?.onCallStart(2, this.mCallInfo!!)
    }

    override fun onPause() {
        // Answer only joins the channel; cancel and reject notify the listener and dismiss without
        // reporting a duration, while hang-up reports callDuration.
        binding.bottomLayout.setOnVideoItemClickListener(object : CallBottomLayout.VideoItemClickListener {
            override fun onSwitchCamera(view: View?) {
                rtcEngine.switchCamera()
            }

            override fun onAnswer(view: View?) {
                joinChannel()
            }

            override fun onHangup(view: View?) {
                hangUp()
            }

            override fun onCancel(view: View?) {
                IM5KitClientFacade.getInstance().getCallListener()?.onCancel()
                dialog.dismiss()
            }

            override fun onReject(view: View?) {
                IM5KitClientFacade.getInstance().getCallListener()?.onReject()
                dialog.dismiss()
            }
        })
    }

    override fun getReleasable(): Releasable? = null

    /**
     * Video is disabled and the channel left before the engine is destroyed; both timers are
     * disposed so no tick arrives afterwards.
     */
    override fun onDestroy() {
        rtcEngine.disableVideo()
        rtcEngine.leaveChannel()
        RtcEngine.destroy()
        conversationTimer?.dispose()
        callingTimer?.dispose()
    }

    /**
     * Called from onResume for an outgoing call and from onAnswer for an incoming one; the third
     * argument, optional info, is null.
     */
    fun joinChannel() {
        rtcEngine!!.joinChannel(
            mCallInfo.channelToken,//频道 Token
            mCallInfo.channelName,//频道名
            null,
            mCallInfo.uniqueId
        )
    }

    /**
     * Passes callDuration as an Int, e.g. 65 seconds gives 65, then dismisses the dialog.
     */
    fun hangUp() {
        IM5KitClientFacade.getInstance().getCallListener()?.onHangup(
            callDuration.toInt()
        )
        dialog.dismiss()
    }

}
