/*
 * Binds a received envelope row built from itemview_receive_envelop. setData acts only on a
 * non-null message whose content is EnvelopContent. It runs the shared common-view handling, wires
 * the avatar click, and shows or hides the integral_flag status label. Last, it puts the
 * envelope's message into chat_text.
 */
package com.velmero.im.chat.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velmero.im.R
import com.velmero.im.entity.msgcontent.EnvelopContent
import app.im.message.ChatMessageClickListener
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils
import app.log.Logger

class ReceiveEnvelopItem(parent: ViewGroup, viewType: Int) :
    BaseChatItemModel(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_receive_envelop
    }

    override fun setData(chatMessage: ChatMessage?) {
        val content = chatMessage?.content
        // For a null message or any other content type the row's views are left untouched.
        if (chatMessage != null && content is EnvelopContent) {
            // This is the same helper call, with false, that the other receive rows extending
            // BaseChatItemModel make before their own views.
            ItemViewCommonUtils.handleCommonView(this, chatMessage, false)
            getView<View>(R.id.iv_avatar).setOnClickListener(ChatMessageClickListener(chatMessage))
            val receiveStatus = getView(R.id.receive_status) as TextView
            try {
                // An empty flag hides the label. An exception is only logged, so chat_text is
                // still filled in below.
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
            setText(R.id.chat_text, content.message)
        }
    }
}
