/*
 * Extends the kit's sent-image row so that, after the base binding, MessageStatusHelper binds the
 * send status from the message's underlying data.
 */
package com.velmero.im.chat.viewholder

import android.view.ViewGroup
import app.im.message.MessageStatusHelper
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.chat.viewholder.SendImageItem

class SendImageItemImpl(parent: ViewGroup, viewType: Int) :
    SendImageItem(parent, viewType) {

    override fun setData(chatMessage: ChatMessage) {
        super.setData(chatMessage)
        // This runs after super, so the status binding is applied on top of the base image
        // binding.
        MessageStatusHelper.bindStatus(this, chatMessage.data)
    }
}
