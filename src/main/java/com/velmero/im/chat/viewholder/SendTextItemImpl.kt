/*
 * Extends the shared outgoing text item so that the delivery status is bound only after the base
 * class has bound the message.
 */
package com.velmero.im.chat.viewholder

import android.view.ViewGroup

import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.chat.viewholder.SendTextItem

import app.im.message.MessageStatusHelper

class SendTextItemImpl(parent: ViewGroup, viewType: Int) : SendTextItem(parent, viewType) {

    override fun setData(chatMessage: ChatMessage) {
        super.setData(chatMessage)
        MessageStatusHelper.bindStatus(this, chatMessage!!.data)
    }
}
