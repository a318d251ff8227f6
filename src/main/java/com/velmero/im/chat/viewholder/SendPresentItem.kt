/*
 * Binds an outgoing gift message: after the shared sent-message setup, it loads the gift icon into
 * the image view and shows the accompanying send text.
 */
package com.velmero.im.chat.viewholder

import android.view.ViewGroup
import android.widget.ImageView

import com.velmero.im.R
import com.velmero.im.entity.msgcontent.PresentContent
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils

import app.image.glide.ImageLoaderProvider

class SendPresentItem(parent: ViewGroup, viewType: Int) : BaseChatItemModel(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_send_present
    }


    override fun setData(chatMessage: ChatMessage?) {
        val msg = chatMessage?.content

        // A null message, or content that is not a PresentContent, leaves the recycled view
        // exactly as the previous bind left it.
        if (chatMessage != null && msg is PresentContent) {
            ItemViewCommonUtils.handleCommonView(this, chatMessage, isSend = true)

            ImageLoaderProvider.getInstance().loader.displayImageDefault(msg.icon, getView<ImageView>(R.id.iv_present))
            setText(R.id.chat_text, msg.sendTxt)
        }
    }
}
