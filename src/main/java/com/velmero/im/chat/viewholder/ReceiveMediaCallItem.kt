/*
 * Binds a received call-record row from itemview_receive_media_call. For MediaCallContent it sets
 * up the common view, the avatar click and the integral_flag status label in the same way as the
 * other receive rows. It then chooses the tv_content text from the call's operationType and from
 * whether the logged-in user created the channel. Any operation type not listed falls back to a
 * plain call-ended label.
 */
package com.velmero.im.chat.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velmero.common.login.LoginManger
import com.velmero.im.R
import com.velmero.im.entity.msgcontent.MediaCallContent
import com.velmero.im.entity.msgcontent.BUSY
import com.velmero.im.entity.msgcontent.CANCEL
import com.velmero.im.entity.msgcontent.FAILED
import com.velmero.im.entity.msgcontent.HANGUP
import com.velmero.im.entity.msgcontent.NOT_RESPONSE
import com.velmero.im.entity.msgcontent.REJECT
import app.im.message.ChatMessageClickListener
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import app.chat.photo.TimeUtils
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils
import app.log.Logger

class ReceiveMediaCallItem(parent: ViewGroup, viewType: Int) :
    BaseChatItemModel(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_receive_media_call
    }

    override fun setData(chatMessage: ChatMessage?) {
        val content = chatMessage?.content
        // A null message or non-call content leaves the recycled row as it was.
        if (chatMessage != null && content is MediaCallContent) {
            ItemViewCommonUtils.handleCommonView(this, chatMessage, false)
            getView<View>(R.id.iv_avatar).setOnClickListener(ChatMessageClickListener(chatMessage))
            val receiveStatus = getView(R.id.receive_status) as TextView
            try {
                // An empty flag hides the label. An exception is logged and does not stop the call
                // text below from being set.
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
            // True when the current user created the call channel
            val isCaller = content.channelCreator == LoginManger.userId
            // The when produces one label per outcome. Most outcomes read differently for the
            // channel creator and for the other side.
            setText(
                R.id.tv_content, when (content.operationType) {
                    // FAILED shows the same call-failed text to both sides.
                    FAILED -> {
                        "呼叫失败"
                    }
                    // The caller sees that the other side rejected the call, and the callee sees
                    // that it rejected the call itself.
                    REJECT -> {
                        if (isCaller) "对方已拒绝" else "已拒绝"
                    }
                    // A cancel reads as the caller's own action on the caller's side and as the
                    // other side's action on the callee's side.
                    CANCEL -> {
                        if (isCaller) "已取消" else "对方已取消"
                    }
                    // On the callee's side a call with no response gets the same text as CANCEL.
                    NOT_RESPONSE -> {
                        if (isCaller) "对方无应答" else "对方已取消"
                    }
                    // The caller is told that the other side is busy, and the callee is told that
                    // the busy call went unanswered.
                    BUSY -> {
                        if (isCaller) "对方忙线中" else "忙线未接听"
                    }
                    // A null duration counts as 0; any other duration is converted to Long,
                    // formatted, and appended after a prefix that ends in a space. For example, a
                    // duration of 65 is passed as 65L.
                    HANGUP -> {
                        StringBuilder("通话结束 ").append(
                            TimeUtils.formatDuration(
                                content.duration?.toLong() ?: 0
                            )
                        ).toString()
                    }
                    else -> {
                        "通话结束"
                    }
                }
            )
        }

    }
}
