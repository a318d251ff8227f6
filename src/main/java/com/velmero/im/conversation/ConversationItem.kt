package com.velmero.im.conversation

import android.view.ViewGroup
import android.widget.ImageView
import app.chat.conversation2.ConversationUserCache
import app.chat.photo.TimeUtils
import app.image.glide.ImageLoaderProvider
import com.dorvinia.cylavik.kit.base.base.BaseConversationItemModel
import com.dorvinia.cylavik.kit.base.bean.Conversation
import com.velmero.im.R

/**
 * Conversation row set as the kit's conversationItemView. The nickname and portrait come from the
 * conversation, or else from ConversationUserCache, which IMManager fills per user; the unread
 * badge shows the count.
 */
class ConversationItem(parent: ViewGroup?, viewType: Int) : BaseConversationItemModel(parent, viewType) {

    override fun setData(data: Conversation) {
        val conversation = data.data
        setText(R.id.tv_time, TimeUtils.formatRelativeTime(conversation.lastMessage.createTime))
        setText(R.id.tv_last_message, conversation.lastDigest ?: context.getString(R.string.common_reveive_msg))
        val unread = conversation.unreadCount
        setVisible(R.id.tv_unread, unread > 0)
        setText(R.id.tv_unread, if (unread > 99) "99+" else unread.toString())
        val userInfo = data.userInfo ?: ConversationUserCache.INSTANCE.users[data.targetId]
        setText(R.id.tv_username, userInfo?.nickname)
        userInfo?.portrait?.let {
            ImageLoaderProvider.getInstance().loader.displayImageDefault(it, getView(R.id.iv_avatar) as ImageView)
        }
    }

    override fun setItemLayoutRes(): Int = R.layout.itemview_conversation_list
}
