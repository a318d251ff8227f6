/*
 * Handles each elapsed-second tick of a ringing video call: past 60 seconds it sets callStarted,
 * reports no answer to the call listener if one is set, and dismisses the dialog.
 */
package com.dorvinia.cylavik.kit.media.impl

import com.dorvinia.cylavik.kit.IM5KitClientFacade
import app.im.core.kit.media.impl.VideoCallImpl

class VideoCallingTimerAction(private val presenter: VideoCallImpl) : (Long) -> Unit {
    override fun invoke(second: Long) {
        if (second > 60) {
            //60秒无接听自动挂断
            presenter.callStarted = true
            IM5KitClientFacade.getInstance().getCallListener()?.onNotResponding()
            presenter.dialog.dismiss()
        }
    }
}
