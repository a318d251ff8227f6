/*
 * Fills a sent-emoji chat row. It differs from the received version only in its layout and in
 * passing true to the shared row setup. Type 1 shows a sticker, type 2 loads an image into the
 * image view, and any other type shows text; only one view is visible afterwards.
 */
package com.dorvinia.cylavik.kit.viewholder

import android.view.View
import android.view.ViewGroup

import com.valnezo.sdk.widget.DTImageView
import com.valnezo.store.ValnezoStore
import com.valnezo.store.widget.DTStoreMessageView
import com.dorvinia.cylavik.kit.R
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils
import com.dorvinia.cylavik.kit.bean.messageContent.EmojiMsgContent

open class SendEmojiItem(parent: ViewGroup, viewType: Int) : BaseChatItemModel(parent, viewType) {

    override fun setItemLayoutRes(): Int = R.layout.itemview_send_emoji

    override fun setData(chatMessage: ChatMessage) {
        (chatMessage.content as? EmojiMsgContent)?.let {
            ItemViewCommonUtils.handleCommonView(this, chatMessage, true)
            val messageView = getView<DTStoreMessageView>(R.id.chat_text)
            val emojiLayout = getView<DTImageView>(R.id.chat_emoji)
            // Setting both visibilities in every branch stops a previous bind's state from
            // carrying into this message.
            when (it.emojiType) {
                // sticker
                1 -> {
                    messageView.visibility = View.VISIBLE
                    emojiLayout.visibility = View.GONE
                    messageView.showSticker(it.emojiCode)
                }
                // image
                2 -> {
                    emojiLayout.visibility = View.VISIBLE
                    messageView.visibility = View.GONE
                    ValnezoStore.loadImageInto(emojiLayout, it.imageUrl, it.imageId, it.width, it.height)
                }
                else -> {
                    messageView.visibility = View.VISIBLE
                    emojiLayout.visibility = View.GONE
                    messageView.showText(it.textContent)
                }
            }
        }
    }
}
