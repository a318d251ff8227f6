/*
 * Handles a tap on a conversation row by routing to the chat screen with the row's target id,
 * nickname and portrait as string extras, then marking the row read.
 */
package app.chat.conversation

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.im.conversation.ConversationListFragmentImpl
import com.yanzhenjie.recyclerview.OnItemClickListener
import com.dorvinia.cylavik.kit.base.bean.Conversation

class ConversationItemClickListener(private val fragment: ConversationListFragmentImpl) : OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        val conversation = fragment.viewModel.getList()[position] as Conversation
        val userInfo = conversation.userInfo
        // Rows without user info do nothing: there is no navigation and the unread count stays.
        if (userInfo != null) {
            val targetId = conversation.targetId
            val nickname = userInfo.nickname ?: ""
            val portrait = userInfo.portrait ?: ""
            ARouter.getInstance()
                .build("/im/Chat")
                .withString("targetId", targetId)
                .withString("nickname", nickname)
                .withString("portrait", portrait)
                .navigation()
            // Zeroed after navigation is requested and written back at the same position so the
            // view model holds the read state.
            conversation.data.unreadCount = 0
            fragment.viewModel.setConversation(position, conversation)
        }
    }
}
