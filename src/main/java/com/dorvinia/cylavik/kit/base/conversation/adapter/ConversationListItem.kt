package com.dorvinia.cylavik.kit.base.conversation.adapter

import android.view.ViewGroup
import android.widget.ImageView

import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseConversationItemModel
import com.dorvinia.cylavik.kit.base.bean.Conversation
import com.dorvinia.cylavik.kit.base.bean.ConversationUserInfo

import app.chat.photo.TimeUtils
import app.image.glide.ImageLoaderProvider

/**
 * 多布局 item 展示（会话列表）
 */
class ConversationListItem(
    parent: ViewGroup?,
    viewType: Int
) : BaseConversationItemModel(parent, viewType) {

    private fun setUserInfo(userInfo: ConversationUserInfo?, targetId: String) {
        setText(R.id.tv_username, userInfo?.nickname)
        // When there is no portrait URL, no load is started and the avatar view is left unchanged.
        userInfo?.portrait?.let {
            ImageLoaderProvider.getInstance().loader.displayImageDefault(
                it,
                getView(R.id.iv_avatar) as ImageView,
            )
        }
    }

    override fun setData(data: Conversation) {
        val conversation = data.data
        val lastMessage = conversation.lastMessage
        // The time shown comes from the last message's createTime, not from any time stored on the
        // conversation.
        setText(R.id.tv_time, TimeUtils.formatRelativeTime(lastMessage.createTime))
        // A null digest falls back to a generic received-message string.
        setText(
            R.id.tv_last_message,
            conversation.lastDigest ?: context.getString(R.string.common_reveive_msg)
        )
        // The unread badge shows only for a count above zero.
        setVisible(R.id.tv_unread, conversation.unreadCount > 0)
        setUserInfo(data.userInfo, data.targetId)
    }

    override fun setItemLayoutRes(): Int = R.layout.itemview_conversation_list
}
