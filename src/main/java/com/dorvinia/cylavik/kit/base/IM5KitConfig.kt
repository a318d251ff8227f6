package com.dorvinia.cylavik.kit.base

import com.zentezo.im5.sdk.core.IM5Configure

/**
 * Settings of the IM kit, taken from a Builder: the IM5 SDK configuration, whether an empty local
 * history falls back to the server (null reads as true), and an optional conversation list item
 * class, which needs a public (ViewGroup, int) constructor.
 */
class IM5KitConfig(builder: Builder) {
    val configure: IM5Configure? = builder.configure
    val needRemoteChatHistory: Boolean? = builder.needRemoteChatHistory
    val conversationItemView: Class<*>? = builder.conversationItemView

    class Builder {
        var configure: IM5Configure? = null
        var needRemoteChatHistory: Boolean? = null
        var conversationItemView: Class<*>? = null
    }
}
