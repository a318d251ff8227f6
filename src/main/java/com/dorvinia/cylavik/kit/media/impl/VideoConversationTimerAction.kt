/*
 * Handles each elapsed-second tick of a connected video call, showing the formatted time in
 * tvTimer and keeping the raw seconds in callDuration.
 */
package com.dorvinia.cylavik.kit.media.impl

import app.chat.photo.TimeUtils
import app.im.core.kit.media.impl.VideoCallImpl

class VideoConversationTimerAction(private val presenter: VideoCallImpl) :
    (Long) -> Unit {
    override fun invoke(second: Long) {
        presenter.binding.tvTimer.apply {
            text = TimeUtils.formatDuration(second)
            presenter.callDuration = second
        }
    }
}
