package app.im.core.kit.media

import io.agora.rtc.video.BeautyOptions

/**
 * Beauty effect settings handed to the RTC engine when a video call starts.
 */
object BeautyEffectConfig {
    val beautyOptions = BeautyOptions()
}
