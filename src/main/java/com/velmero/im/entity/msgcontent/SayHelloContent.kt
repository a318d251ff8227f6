/*
 * Greeting text message that reuses IM5TextMessage unchanged under its own say-hello type tag.
 */
package com.velmero.im.entity.msgcontent

import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.zentezo.im5.sdk.message.model.MessageTag

@MessageTag(flag = 3, type = TYPE_CONTENT_SAY_HELLO)
class SayHelloContent : IM5TextMessage()
