/*
 * Plays one ringtone at a time from a raw resource through a single shared MediaPlayer. play drops
 * any player still playing and builds a new one with ring-stream audio attributes if none exists.
 * It attaches listeners that start playback once prepared and release the player when a
 * non-looping clip completes. The released flag makes release a no-op until the next play clears
 * it.
 */
package app.ui.toast

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.annotation.RawRes
import app.util.AppContext

object RingtonePlayer {
    var player: MediaPlayer? = null
    var released = false

    private object CompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            mp.reset()
            release()
        }
    }


    internal fun play(@RawRes res: Int, looping: Boolean) {
        if (player?.isPlaying == true) {
            release()
        }
        if (player == null) {
            player = MediaPlayer.create(AppContext.context, res).apply {
                isLooping = looping
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(AudioManager.STREAM_RING)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build(),
                )
            }
        }
        player?.setOnCompletionListener(CompletionListener)
        released = false
        player?.setOnPreparedListener(PreparedListener)
    }

    /**
     * Repeat calls, such as the completion listener and a presenter's onDestroy both releasing,
     * return early.
     */
    internal fun release() {
        if (released) {
            return
        }
        released = true
        player?.stop()
        player?.release()
        player?.setOnPreparedListener(null)
        player = null
    }


    private object PreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            mp.start()
            mp.setScreenOnWhilePlaying(true)
        }

    }
}
