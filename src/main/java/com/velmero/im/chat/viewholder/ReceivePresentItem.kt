/*
 * Binds a received present row from itemview_receive_present. For PresentContent it first copies
 * targetIntegral into the message's integral_flag local extra, so the status label that reads this
 * extra straight afterwards shows this message's value. It then runs the common view handling,
 * loads the present icon into iv_present and shows sendTxt in chat_text. Unlike the other receive
 * rows, this one writes the extra instead of only reading it.
 */
package com.velmero.im.chat.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velmero.im.R
import com.velmero.im.entity.msgcontent.PresentContent
import app.im.message.ChatMessageClickListener
import app.image.glide.ImageLoaderProvider
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils
import app.log.Logger

class ReceivePresentItem(parent: ViewGroup, viewType: Int) :
    BaseChatItemModel(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_receive_present
    }

    override fun setData(chatMessage: ChatMessage?) {
        val content = chatMessage?.content
        if (chatMessage != null && content is PresentContent) {
            // Store the target integral so the receive status below can show it
            chatMessage.setLocalExtra("integral_flag", content.targetIntegral ?: "")
            getView<View>(R.id.iv_avatar).setOnClickListener(ChatMessageClickListener(chatMessage))
            val receiveStatus = getView(R.id.receive_status) as TextView
            try {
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

            // Here the common handling runs after the status label, while the other
            // BaseChatItemModel receive rows run it first.
            ItemViewCommonUtils.handleCommonView(this, chatMessage, false)
            ImageLoaderProvider.getInstance().loader.displayImageDefault(
                content.icon,
                getView(R.id.iv_present) as ImageView
            )
            setText(R.id.chat_text, content.sendTxt)
        }
    }
}
