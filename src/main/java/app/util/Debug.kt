package app.util

/**
 * Writes a debug line through the legacy Logger, which drops it unless verbose logging is on.
 */
fun debug(msg: String) {
    Logger.debug(msg)
}
