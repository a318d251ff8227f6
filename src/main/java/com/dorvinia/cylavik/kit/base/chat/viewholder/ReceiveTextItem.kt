/*
 * Binds a received text message: the text goes into chat_text, and the shared time and avatar
 * handling runs for the receive side. Content that is not an IM5TextMessage is skipped, so the row
 * stays as it was.
 */
package com.dorvinia.cylavik.kit.base.chat.viewholder

import android.view.ViewGroup
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils

open class ReceiveTextItem(parent: ViewGroup, viewType: Int) : BaseChatItemModel(parent, viewType) {
    override fun setData(chatMessage: ChatMessage) {
        (chatMessage.content as? IM5TextMessage)?.let {
            setText(R.id.chat_text, it.text)
            // 处理时间显示展示头像等信息
            ItemViewCommonUtils.handleCommonView(this, chatMessage, isSend = false)
        }
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_receive_text
    }
}
