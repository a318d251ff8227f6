/*
 * Adds receive-side extras to the kit's voice row. After the base ReceiveVoiceItem binding, a
 * message whose content is ImageMessageContent gets an avatar click handler and an integral_flag
 * status label. That label is hidden when the flag is empty.
 */
package com.velmero.im.chat.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velmero.im.R
import app.im.message.ChatMessageClickListener
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.chat.viewholder.ReceiveVoiceItem
import app.message.image.ImageMessageContent
import app.log.Logger

class ReceiveVoiceItemImpl(parent: ViewGroup, viewType: Int) :
    ReceiveVoiceItem(parent, viewType) {

    override fun setData(chatMessage: ChatMessage) {
        // The base voice binding always runs, whatever the content type.
        super.setData(chatMessage)
        val content = chatMessage.content
        // The extras apply only when the content is ImageMessageContent. Any other content keeps
        // just the base binding.
        if (content is ImageMessageContent) {
            getView<View>(R.id.iv_avatar).setOnClickListener(ChatMessageClickListener(chatMessage))

            val receiveStatus = getView(R.id.receive_status) as TextView
            try {
                // An empty flag gives GONE. Otherwise the flag text is shown in theme-dark with no
                // background, and exceptions are only logged.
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
}
