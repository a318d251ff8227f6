/*
 * Keeps an activity's list of private conversations in step with the IM5 SDK. loadConversations
 * requests pages, and conversationListObserver receives them. Each page fills two maps keyed by
 * targetId, one for pinned and one for unpinned conversations, and writes the combined ordered
 * list into the shared ConversationViewModel. Live changes reach this object's own onEvent and
 * pass through addConversation, which replaces or inserts rows so pinned ones stay above the rest.
 * User info events from EventBus patch rows in place. release drops both SDK observers and the
 * EventBus registration.
 */
package app.conversation.list

import androidx.lifecycle.ViewModelProvider
import app.chat.conversation.presenter.ConversationBasePresenter
import app.chat.conversation.presenter.ConversationView
import app.chat.conversation2.ConversationUserCache
import app.chat.event.ConversationUserEvent
import app.log.Logger
import com.zentezo.im5.sdk.IM5Client
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IConversation
import com.zentezo.im5.sdk.conversation.IM5Conversation
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.dorvinia.cylavik.kit.base.bean.Conversation
import com.dorvinia.cylavik.kit.base.viewmodel.ConversationViewModel
import com.dorvinia.cylavik.kit.base.viewmodel.UpdateStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

class ConversationListManager(private val presenter: ConversationView) : ConversationBasePresenter(presenter), IM5Observer<List<IConversation>> {

    /**
     * Scoped to the presenter's activity, so other users of that activity get this same ViewModel
     * and its list.
     */
    val viewModel: ConversationViewModel = ViewModelProvider(presenter.getActivity())[ConversationViewModel::class.java]

    /**
     * Pinned and unpinned conversations keyed by targetId; topConversations.size is used
     * throughout as the first list index below the pinned block.
     */
    val topConversations: HashMap<String, Conversation> = HashMap()
    val conversations: HashMap<String, Conversation> = HashMap()

    /**
     * Decides whether a page replaces the list or is appended; true until the first non-empty page
     * is handled.
     */
    private var isRefreshing = true

    init {
        // Registers in init so live conversation changes reach onEvent from creation on.
        IM5Client.getInstance().addConversationsObserver(this)
        EventBus.getDefault().register(this)
    }

    override fun loadConversations(timestamp: Long) {
        val time = System.currentTimeMillis()
        // A timestamp of zero or less means a fresh load starting from the current time, and a
        // positive one continues paging from that time, 20 conversations per request.
        isRefreshing = timestamp <= 0
        IM5Client.getInstance().getConversationList(if (timestamp > 0) {
            timestamp
        } else {
            time
        }, 20, IM5ConversationType.PRIVATE, conversationListObserver)
    }

    /**
     * Receives each page requested by loadConversations; a null or empty page only asks the
     * presenter to refresh and leaves isRefreshing unchanged.
     */
    private val conversationListObserver: IM5Observer<List<IConversation>> = object : IM5Observer<List<IConversation>> {
        override fun onError(errType: Int,
            errCode: Int,
            errMsg: String?) {
            presenter.showResult(errType, errCode, errMsg)
        }

        override fun onEvent(`object`: List<IConversation>?) {
            val conversations: List<IConversation>? = `object`
            if (conversations == null || conversations.isEmpty()) {
                presenter.refresh()
            } else {
                // Only a refresh starts the maps over; appended pages add to them.
                if (isRefreshing) {
                    this@ConversationListManager.topConversations.clear()
                    this@ConversationListManager.conversations.clear()
                }
                val pageConversations = ArrayList<Conversation>(conversations.size)
                conversations.forEach {
                    val conv = Conversation(it)
                    val map = if (conv.isTop) {
                        this@ConversationListManager.topConversations
                    } else {
                        this@ConversationListManager.conversations
                    }
                    // Keyed by targetId, so a repeated conversation in a later page replaces its
                    // map entry while still being appended to pageConversations.
                    map[it.targetId] = conv
                    pageConversations.add(conv)
                }
                val insertIndex: Int
                // On refresh the list is rebuilt from the maps: unpinned sorted newest first, then
                // the sorted pinned ones placed in front. Example: pinned times 4 and 7 with
                // unpinned 5, 9 and 2 give 7, 4, 9, 5, 2.
                if (isRefreshing) {
                    insertIndex = 0
                    val newConversations = ArrayList(this@ConversationListManager.conversations.values)
                    sortByMessageTime(newConversations, 0, this@ConversationListManager.conversations.size - 1)
                    if (this@ConversationListManager.topConversations.isNotEmpty()) {
                        val topConversations = ArrayList(this@ConversationListManager.topConversations.values)
                        sortByMessageTime(topConversations, 0, this@ConversationListManager.topConversations.size - 1)
                        newConversations.addAll(0, topConversations)
                    }
                    this@ConversationListManager.viewModel.run {
                        index = insertIndex
                        this.conversations = newConversations
                        updateStatus = UpdateStatus.REFRESH
                        getList().clear()
                        getList().addAll(newConversations)
                        getListLiveData().setValue(getList())
                    }
                } else {
                    // An appended page goes after the current last row in the order received,
                    // without sorting.
                    insertIndex = this@ConversationListManager.viewModel.getList().size
                    this@ConversationListManager.viewModel.run {
                        this.conversations = pageConversations
                        index = getList().size
                        updateStatus = UpdateStatus.ADD
                        getList().addAll(index, pageConversations)
                        getListLiveData().setValue(getList())
                    }
                }
                // Requests user info for each row from insertIndex on: every row on refresh, but
                // on an appended page only rows whose userInfo is still null.
                for (i in insertIndex .. this@ConversationListManager.viewModel.getList().lastIndex) {
                    val conv = this@ConversationListManager.viewModel.getList()[i]
                    if (isRefreshing || conv.userInfo == null) {
                        ConversationUserCache.INSTANCE.listener?.onUserUpdated(conv.targetId)
                    }
                }
                // Cleared only after a non-empty page, so later pages append until the next
                // loadConversations(0).
                isRefreshing = false
            }
        }
    }

    /**
     * A known targetId keeps its map and convLocalExtra from the previous object. An unknown one
     * goes into the map matching its pinned state, at index 0 if pinned or below the pinned block.
     */
    fun addConversation(conversation: IConversation) {
        val conv = Conversation(conversation)
        val targetId = conv.targetId
        // replaceConversation runs before the map update, but a pinned targetId is already in
        // topConversations, so its row goes to index 0.
        if (topConversations.containsKey(targetId)) {
            conv.convLocalExtra = topConversations[targetId]?.convLocalExtra
            replaceConversation(targetId, conv)
            topConversations[targetId] = conv
        } else if (conversations.containsKey(targetId)) {
            conv.convLocalExtra = conversations[targetId]?.convLocalExtra
            replaceConversation(targetId, conv)
            this@ConversationListManager.conversations[targetId] = conv
        } else {
            Logger.getLogger("IM5Kit").debug("")
            if (conv.isTop) {
                this@ConversationListManager.topConversations[targetId] = conv
                this@ConversationListManager.viewModel.insertConversation(0, conv)
            } else {
                this@ConversationListManager.conversations[targetId] = conv
                // With 2 pinned rows a new unpinned conversation lands at index 2, right below
                // them.
                this@ConversationListManager.viewModel.insertConversation(topConversations.size, conv)
            }
            // Only a targetId seen for the first time triggers a user info request here.
            ConversationUserCache.INSTANCE.listener?.onUserUpdated(targetId)
        }
    }

    /**
     * Errors from the live observer are logged and passed to the presenter just like page errors.
     */
    override fun onError(errType: Int, errCode: Int, errMsg: String?) {
        val log = "会话更新失败：errType = $errType, errCode = $errCode,errMsg = $errMsg"
        Logger.getLogger("IM5Kit").debug(log)
        presenter.showResult(errType, errCode, errMsg)
    }

    /**
     * Live updates from the SDK; the list is cast to IM5Conversation, so every element must be of
     * that type.
     */
    override fun onEvent(`object`: List<IConversation>?) {
        val conversations = `object` as List<IM5Conversation>?
        if (conversations != null) {
            for (conv in conversations) {
                // A deleted conversation is skipped and the rest of the batch is still
                // processed.
                if (conv.isDelete) {
                    continue
                }
                val targetId = conv.targetId
                // history is looked up only among unpinned conversations, so for a pinned targetId
                // it is null and the uId check below compares against null.
                val history = if (this@ConversationListManager.conversations.containsKey(targetId)) {
                    this@ConversationListManager.conversations[targetId]
                } else {
                    null
                }
                var needRefresh = false
                val message = conv.lastMessage
                // A non-empty localExtra on the last message that differs from the stored one
                // forces an update even when the message uId is unchanged.
                if (!message.localExtra.isNullOrEmpty()
                    && message.localExtra != (history?.message?.localExtra)) {
                    needRefresh = true
                }
                // Otherwise a row is only touched when the last message uId changed, so repeated
                // events for the same message are ignored.
                if (needRefresh || message.uId != history?.messageUId) {
                    addConversation(conversation = conv)
                }
            }
        }
    }

    /** Pins the conversation: its extra keeps the flag and its row moves to the top. */
    fun addTopConversation(conversation: Conversation) {
        conversation.setIsTop(true)
        // The maps change even when the row is not shown, because moveConversation then leaves the
        // list alone.
        conversations.remove(conversation.targetId)
        topConversations[conversation.targetId] = conversation
        moveConversation(conversation, 0)
    }

    /** Unpins the conversation: its row moves just below the pinned block. */
    fun removeTopConversation(conversation: Conversation) {
        conversation.setIsTop(false)
        topConversations.remove(conversation.targetId)
        conversations[conversation.targetId] = conversation
        // The pinned map shrinks first, so its size is the index just below the remaining pinned
        // rows; with 3 pinned, unpinning one reinserts it at index 2.
        moveConversation(conversation, topConversations.size)
    }

    /**
     * Removes the row and reinserts it; insertIndex counts positions after the removal.
     */
    private fun moveConversation(conversation: Conversation, insertIndex: Int) {
        val index = viewModel.getList().indexOfFirst { it.targetId == conversation.targetId }
        if (index >= 0) {
            viewModel.removeConversation(index)
            viewModel.insertConversation(insertIndex, conversation)
        }
    }

    /**
     * Swaps the row for targetId with the new object. At index 0 it is set in place. Elsewhere it
     * is removed and reinserted at 0 if pinned, or at topConversations.size if not, so an updated
     * conversation rises to the top of its block. Nothing happens if targetId is not in the list.
     */
    private fun replaceConversation(targetId: String, conversation: Conversation) {
        var index = 0
        for (conv in this.viewModel.getList()) {
            if (targetId == conv.targetId) {
                if (index == 0) {
                    this.viewModel.setConversation(index, conversation)
                } else {
                    this.viewModel.removeConversation(index)
                    var insertIndex = 0
                    if (topConversations.containsKey(targetId)) {
                        //移到最顶端
                    } else {
                        // 非置顶消息移到置顶消息下面
                        insertIndex = this.topConversations.size
                    }
                    this.viewModel.insertConversation(insertIndex, conversation)
                }
                // Only the first match is handled, and the scan stops right after the list is
                // changed.
                break
            }
            index++
        }
    }

    /**
     * Sticky, so a user event posted before registration is still delivered once this object
     * registers; it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2, sticky = true)
    @Throws(JSONException::class)
    fun onGetConversationExtraEvent(event: ConversationUserEvent) {
        val targetId = event.userId
        // If neither map has the targetId, conv is null and the scan compares each row's targetId
        // against null.
        val conv = if (topConversations.containsKey(targetId)) {
            topConversations[targetId]
        } else if (conversations.containsKey(targetId)) {
            conversations[targetId]
        } else {
            null
        }
        var index = 0
        for (conversation in this.viewModel.getList()) {
            if (conversation.targetId == conv?.targetId) {
                // userInfo is set on the list row itself, and the row is set again at its index so
                // the ViewModel takes the change.
                conversation.userInfo = event.userInfo
                this.viewModel.setConversation(index, conversation)
                break
            }
            index++
        }
    }

    // 快速排序，按消息时间从新到旧
    private fun sortByMessageTime(dataList: ArrayList<Conversation>, startIndex: Int, endIndex: Int): ArrayList<Conversation> {
        // Sorts in place from startIndex to endIndex inclusive. The first element is the pivot,
        // and every later element with a greater messageTime moves in front of it. Example: times
        // 5, 9, 3 become 9, 5, 3, with the pivot ending at index 1. An empty list passes endIndex
        // -1 and returns at once.
        return if (startIndex < endIndex) {
            var i = startIndex
            var j = i + 1
            var key = startIndex
            while (j <= endIndex) {
                if (dataList[j].messageTime.compareTo(dataList[key].messageTime) > 0) {
                    java.util.Collections.swap(dataList, j, ++i)
                }
                j++
            }
            java.util.Collections.swap(dataList, key, i)
            key = i
            sortByMessageTime(dataList, startIndex, key - 1)
            sortByMessageTime(dataList, key + 1, endIndex)
        } else dataList
    }

    override fun release() {
        // Undoes the page observer and the registrations made in init, so no further callbacks
        // reach this object.
        IM5Client.getInstance().removeObserver(conversationListObserver)
        IM5Client.getInstance().removeObserver(this@ConversationListManager)
        EventBus.getDefault().unregister(this@ConversationListManager)
    }
}
