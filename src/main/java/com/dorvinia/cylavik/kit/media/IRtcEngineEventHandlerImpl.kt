/*
 * Turns RTC engine callbacks into log lines, toasts and calls on a caller-supplied Listener.
 * Callbacks that show a toast or end the call switch to the main dispatcher through GlobalScope
 * before touching the UI or the listener, whatever thread invoked them. Connection loss, a remote
 * user going offline and state 7 on remote audio or video all lead to onCallEnded. Token expiry
 * goes to the call listener of the IM5KitClientFacade singleton, not to Listener.
 */
package com.dorvinia.cylavik.kit.media

import com.dorvinia.cylavik.kit.IM5KitClientFacade
import app.log.Logger
import app.ui.toast.ToastUtils
import io.agora.rtc.IRtcEngineEventHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * listener is a mutable nullable var, so a caller can detach it by setting it to null; every use
 * goes through ?., so events are then dropped while logging and toasts still happen.
 */
class IRtcEngineEventHandlerImpl(var listener: Listener?) : IRtcEngineEventHandler() {
    /**
     * onCallEnded can fire more than once for one call, because each of the end paths triggers it
     * on its own.
     */
    interface Listener{
        fun onRemoteUserPlaying(uid: Int)
        fun onCallEnded()
        fun onChannelJoined()
    }

    override fun onConnectionLost() {
        super.onConnectionLost()
        Logger.forTag("IM5Kit").debug("onConnectionLost()")
        // Both the toast and the listener call run inside this main-dispatcher coroutine, so they
        // stay in that order on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            ToastUtils.showToast("网络连接异常，请检查网络设置")
            listener?.onCallEnded()
        }
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        super.onConnectionStateChanged(state, reason)
        Logger.forTag("IM5Kit").debug("onConnectionStateChanged() state = $state ,reason = $reason ")
    }

    override fun onError(code: Int) {
        super.onError(code)
        Logger.forTag("IM5Kit").debug("onError() code=$code")
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        Logger.forTag("IM5Kit").debug("onJoinChannelSuccess() channel=$channel, uid = $uid")
        // Unlike the other listener calls, this one runs directly on the callback's thread rather
        // than on Dispatchers.Main.
        listener?.onChannelJoined()
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        super.onLocalAudioStateChanged(state, error)
        Logger.forTag("IM5Kit").debug("onLocalAudioStateChanged() state=$state, error = $error")
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed)
        Logger.forTag("IM5Kit").debug("onRemoteAudioStateChanged() state=$state ,reason=$reason")
        GlobalScope.launch(Dispatchers.Main) {
            // Only states 1, 3, 4 and 7 act; any other state is just logged. For state 1 the
            // callback's uid is passed on, so the listener knows which remote user started
            // playing.
            when (state) {
                1 -> {
                    listener?.onRemoteUserPlaying(uid)
                }
                4 -> {
                    ToastUtils.showToast("对方无法接通")
                }
                3 -> {
                    ToastUtils.showToast("对方网络不通畅")
                }
                7 -> {
                    GlobalScope.launch(Dispatchers.Main) {
                        listener?.onCallEnded()
                    }
                }
            }
        }
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
        Logger.forTag("IM5Kit").debug("onRemoteVideoStateChanged() state=$state ,reason=$reason")
        // This matches the audio mapping, so a remote user with both audio and video can trigger
        // onRemoteUserPlaying or onCallEnded twice.
        GlobalScope.launch(Dispatchers.Main) {
            when (state) {
                1 -> {
                    listener?.onRemoteUserPlaying(uid)
                }
                4 -> {
                    ToastUtils.showToast("对方无法接通")
                }
                3 -> {
                    ToastUtils.showToast("对方网络不通畅")
                }
                7 -> {
                    GlobalScope.launch(Dispatchers.Main) {
                        listener?.onCallEnded()
                    }
                }
            }
        }
    }

    override fun onRequestToken() {
        super.onRequestToken()
        Logger.forTag("IM5Kit").debug("onRequestToken()")
    }

    override fun onTokenPrivilegeWillExpire(token: String?) {
        super.onTokenPrivilegeWillExpire(token)
        // The token string becomes the onCallStatus argument; when getCallListener returns null,
        // nothing is sent.
        IM5KitClientFacade.getInstance().getCallListener()?.onCallStatus(token)
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        super.onLeaveChannel(stats)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        super.onUserOffline(uid, reason)
        // reason and uid are not checked, so any user going offline ends the call.
        GlobalScope.launch(Dispatchers.Main) {
            ToastUtils.showToast("对方已离线")
            listener?.onCallEnded()
        }
    }
}
