package app.player

import app.util.AppContext

/**
 * Names the audio player's own process, "<package>:player", which logs beside the main process.
 */
object ProcessNames {
    val processName: String
        get() = AppContext.packageName + ":player"
}
