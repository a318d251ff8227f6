/*
 * Renders an outgoing call-record message: on bind it applies the shared sent-message setup, binds
 * the delivery status, then picks a one-line summary from the call's operation type. The wording
 * also depends on whether the logged-in user created the call channel, so the same record reads
 * differently for caller and callee.
 */
package com.velmero.im.chat.viewholder

import android.view.ViewGroup

import com.velmero.common.login.LoginManger
import com.velmero.im.R
import com.velmero.im.entity.msgcontent.MediaCallContent
import com.velmero.im.entity.msgcontent.BUSY
import com.velmero.im.entity.msgcontent.CANCEL
import com.velmero.im.entity.msgcontent.FAILED
import com.velmero.im.entity.msgcontent.HANGUP
import com.velmero.im.entity.msgcontent.NOT_RESPONSE
import com.velmero.im.entity.msgcontent.REJECT
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils

import app.im.message.MessageStatusHelper
import app.chat.photo.TimeUtils

class SendMediaCallItem(parent: ViewGroup, viewType: Int) : BaseChatItemModel(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_send_media_call
    }

    override fun setData(chatMessage: ChatMessage?) {
        val msg = chatMessage?.content

        if (chatMessage != null && msg is MediaCallContent) {
            ItemViewCommonUtils.handleCommonView(this, chatMessage, isSend = true)
            // 设置状态
            MessageStatusHelper.bindStatus(this, chatMessage.data)

            // True when the logged-in user started the call. BUSY, CANCEL, NOT_RESPONSE and REJECT
            // use it to choose between the caller's wording and the callee's wording.
            val channelCreator = msg.channelCreator == LoginManger.instance.userId

            // Any operation type not listed falls back to the plain call-ended text with no
            // duration.
            setText(R.id.tv_content, when (msg.operationType) {
                // A null duration is formatted as 0, so a hangup with no recorded duration still
                // shows a duration string.
                HANGUP -> "通话结束 ${TimeUtils.formatDuration((msg.duration ?: 0).toLong())}"
                BUSY -> if (channelCreator) "对方忙线中" else "忙线未接听"
                CANCEL -> if (channelCreator) "已取消" else "对方已取消"
                NOT_RESPONSE -> if (channelCreator) "对方无应答" else "对方已取消"
                REJECT -> if (channelCreator) "对方已拒绝" else "已拒绝"
                FAILED -> "呼叫失败"
                else -> "通话结束"
            })
        }
    }
}
