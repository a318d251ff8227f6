/*
 * Extends the shared outgoing voice item and adds delivery-status binding after the base class has
 * finished its own bind.
 */
package com.velmero.im.chat.viewholder

import android.view.ViewGroup

import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.chat.viewholder.SendVoiceItem

import app.im.message.MessageStatusHelper

class SendVoiceItemImpl(parent: ViewGroup, viewType: Int) : SendVoiceItem(parent, viewType) {

    override fun setData(chatMessage: ChatMessage) {
        super.setData(chatMessage)
        MessageStatusHelper.bindStatus(this, chatMessage!!.data)
    }
}
