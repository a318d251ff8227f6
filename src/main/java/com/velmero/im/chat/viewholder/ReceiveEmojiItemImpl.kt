/*
 * Extends the kit's received-emoji row. After the base binding, a tap on the avatar goes to
 * ChatMessageClickListener, and a status label shows the message's integral_flag local extra. The
 * label is hidden when that extra is empty and shown otherwise, in theme-dark text with no
 * background.
 */
package com.velmero.im.chat.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velmero.im.R
import app.im.message.ChatMessageClickListener
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.viewholder.ReceiveEmojiItem
import app.log.Logger

class ReceiveEmojiItemImpl(parent: ViewGroup, viewType: Int) :
    ReceiveEmojiItem(parent, viewType) {

    override fun setData(chatMessage: ChatMessage) {
        // The base binding runs first, so the avatar listener and the label below are applied on
        // top of it.
        super.setData(chatMessage)
        getView<View>(R.id.iv_avatar).setOnClickListener(ChatMessageClickListener(chatMessage))
        val receiveStatus = getView(R.id.receive_status) as TextView
        try {
            // A missing key gives optString an empty result, which takes the GONE branch. If this
            // throws, the error is only logged and the label keeps its visibility from a previous
            // bind.
            val statusText = chatMessage.localExtra.optString("integral_flag")
            if (TextUtils.isEmpty(statusText)) {
                receiveStatus.visibility = View.GONE
            } else {
                receiveStatus.visibility = View.VISIBLE
                receiveStatus.text = statusText
                receiveStatus.setTextColor(context.resources.getColor(R.color.color_theme_dark))
                receiveStatus.background = null
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }
}
