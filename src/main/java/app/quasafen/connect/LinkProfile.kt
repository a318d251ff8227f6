package app.quasafen.connect

/**
 * Timing of the long link's connect attempts.
 */
class LinkProfile {
    /**
     * When the last connect attempt started; -1 after a disconnect.
     */
    var start: Long = 0
    var connectStart: Long = 0

    /**
     * Changes with every connect attempt that brought up connections, so tasks can tell whether
     * they went out on the current link.
     */
    var linkId: Long = 0
    var host: String? = null
}
