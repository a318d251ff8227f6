/*
 * Holds the numeric type id that EmojiMsgContent registers under.
 */
package com.dorvinia.cylavik.kit.bean.messageContent

object MessageType {
    const val TYPE_CONTENT_EMOJI = 10001
}
