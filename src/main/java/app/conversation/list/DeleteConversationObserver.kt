/*
 * Handles the SDK's reply to a conversation delete: errors are only logged, while a true result
 * drops the targetId from both of the manager's maps and removes its row from the list.
 */
package app.conversation.list

import app.log.Logger
import com.zentezo.im5.sdk.base.IM5Observer
import com.dorvinia.cylavik.kit.base.bean.Conversation

class DeleteConversationObserver(private val manager: ConversationListManager,
    private val conversation: Conversation) : IM5Observer<Boolean> {

    override fun onError(errType: Int,
        errCode: Int,
        errMsg: String?) {
        Logger.getLogger("IM5Kit").debug("deleteConversation() onError() errType=$errType, errCode=$errCode, errMsg=$errMsg")
    }

    override fun onEvent(`object`: Boolean?) {
        val isDeleted = `object`
        Logger.getLogger("IM5Kit").debug("deleteConversation() = $isDeleted")
        if (isDeleted == true) {
            val topConvByTargetId = manager.topConversations.remove(conversation.targetId)
            val convByTargetId = manager.conversations.remove(conversation.targetId)
            (topConvByTargetId ?: convByTargetId)?.let { manager.viewModel.removeByTargetId(it) }
        }
    }
}
