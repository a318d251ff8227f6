/*
 * Handles each elapsed-second tick of a ringing voice call: past 60 seconds it sets isEnded,
 * reports no answer to the call listener if one is set, and dismisses the dialog.
 */
package com.dorvinia.cylavik.kit.media.impl

import com.dorvinia.cylavik.kit.IM5KitClientFacade
import app.call.video.VoiceCallPresenter

class VoiceCallingTimerAction(private val presenter: VoiceCallPresenter) : (Long) -> Unit {
    override fun invoke(second: Long) {
        if (second > 60) {
            //60秒无接听自动挂断
            presenter.isEnded = true
            IM5KitClientFacade.getInstance().getCallListener()?.onNotResponding()
            presenter.dialog.dismiss()
        }
    }

}
