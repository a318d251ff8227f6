/*
 * Sender-side twin of the received text row: it fills chat_text with the message text and inflates
 * itemview_send_text. Binding is skipped entirely when the content is not an IM5TextMessage, so
 * the row stays as it was.
 */
package com.dorvinia.cylavik.kit.base.chat.viewholder

import android.view.ViewGroup
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils

open class SendTextItem(parent: ViewGroup, viewType: Int) : BaseChatItemModel(parent, viewType) {
    override fun setData(chatMessage: ChatMessage) {
        (chatMessage.content as? IM5TextMessage)?.let {
            setText(R.id.chat_text, it.text)
            // isSend = true selects the sender side of the shared time and avatar handling.
            ItemViewCommonUtils.handleCommonView(this, chatMessage, isSend = true)
        }
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_send_text
    }
}
