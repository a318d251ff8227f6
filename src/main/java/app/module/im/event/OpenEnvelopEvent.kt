package app.module.im.event

/**
 * Asks the chat screen to open (receive) the red envelope with this id.
 */
class OpenEnvelopEvent(val envelopId: Long)
