/*
 * Loads a private conversation's messages into the activity's ChatViewModel list and keeps that
 * list in step with new, deleted and status-changed messages. loadLocalMessages records the
 * talker, the page kind and the source, then asks IM5Client for local history with this object as
 * the observer, so each page arrives in onEvent. An empty local page starts a remote history
 * request for the same talker, and that result also comes back through onEvent. Pages become
 * ChatMessage items off the main thread and pass through the optional transformMessages hook. They
 * are then written to the view model on the main thread, together with an UpdateStatus, index and
 * lastIndex describing the change.
 */
package com.dorvinia.cylavik.kit.base.chat.presenter

import androidx.lifecycle.ViewModelProvider
import app.chat.activity.presenter.ActivityBasePresenter
import app.chat.activity.presenter.ActivityView
import app.chat.event.MessageEvent
import app.chat.event.MessageIdEvent
import app.chat.event.MessageListEvent
import app.log.Logger
import com.zentezo.im5.sdk.IM5Client
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MsgDeletedCallback
import com.zentezo.im5.sdk.message.MsgDirection
import com.dorvinia.cylavik.kit.base.IM5KitClient
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.viewmodel.ChatViewModel
import com.dorvinia.cylavik.kit.base.viewmodel.UpdateStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicLong

class ChatListPresenter(private val view: ActivityView) : ActivityBasePresenter(view), IM5Observer<List<IMessage>>,
    MsgDeletedCallback {

    /**
     * Talker whose messages are shown; set by each load and used to filter attached messages and
     * as the remote request target.
     */
    private var conversationId = ""

    /**
     * True when a request starts from offset or anchor 0; decides whether a page replaces the list
     * or is prepended to it.
     */
    private var firstPage = true
    /**
     * True while a remote page is expected, so an empty page then does not start another remote
     * request.
     */
    private var remoteLoading = false
    /**
     * createTime of the last message given a time label; starts at 0, so the first message far
     * from 0 is labeled.
     */
    private val lastShowTime = AtomicLong()

    /**
     * Scoped to view.activity, so other users of the same activity's ChatViewModel see and change
     * this list.
     */
    internal val viewModel by lazy {
        ViewModelProvider(view.activity).get(ChatViewModel::class.java)
    }

    init {
        EventBus.getDefault().register(this)
    }

    override fun release() {
        IM5Client.getInstance().removeObserver(this)
        EventBus.getDefault().unregister(this)
    }

    override fun onEvent(data: List<IMessage>?) {
        // The cast assumes the SDK hands over a mutable list, since reverse below changes it in
        // place.
        val messages = data as MutableList<IMessage>
        if (remoteLoading) {
            messages.reverse()
        } else if (messages.isEmpty()) {
            // The anchor is the msgId at the head of the list, the oldest loaded message; an empty
            // list gives 0, so the remote page counts as a first page.
            val first = if (!viewModel.getList().isNullOrEmpty()) {
                viewModel.getList().first().msgId
            } else {
                0L
            }
            val talkerId = conversationId
            val isNeed =
                IM5KitClient.instance.config?.needRemoteChatHistory ?: true
            if (isNeed) {
                firstPage = (first == 0L)
                remoteLoading = true
                conversationId = talkerId
                IM5Client.getInstance().getRemoteHistoryMessages(
                    IM5ConversationType.PRIVATE, talkerId, first, 20, this
                )
            }
            // Nothing is shown for an empty local page; any remote result returns through onEvent.
            return
        }
        GlobalScope.launch {
            // Messages are labeled in list order against the shared lastShowTime: at 1000000,
            // 1100000 and 1400000, the first and third get a time label and the second does not.
            val chatMessages = messages.map {
                ChatMessage(it, shouldShowTime(it.createTime))
            }.toMutableList()
            // The cast assumes the hook returns an ArrayList.
            val result =
                (IM5KitClient.instance.onMessageListener?.transformMessages(chatMessages)
                    ?: chatMessages) as ArrayList<ChatMessage>
            withContext(Dispatchers.Main) {
                // A first page replaces the list (REFRESH); a later page is inserted at index 0
                // (INSERT), with lastIndex holding the number of items.
                if (firstPage) {
                    viewModel.run {
                        updateStatus = UpdateStatus.REFRESH
                        index = 0
                        lastIndex = result.size
                        getList().clear()
                        getList().addAll(result)
                        getListLiveData().value = getList()
                    }
                } else {
                    viewModel.run {
                        updateStatus = UpdateStatus.INSERT
                        index = 0
                        lastIndex = result.size
                        getList().addAll(0, result)
                        getListLiveData().value = getList()
                    }
                }
            }
        }
    }

    override fun onError(errType: Int, errCode: Int, errMsg: String?) {
        Logger.forTag("IM5Kit").debug(
            StringBuilder()
                .append("historyMessages errType=").append(errType)
                .append(", errCode=").append(errCode)
                .append(", errMsg=").append(errMsg)
                .toString()
        )
        // Failures are logged and then passed to the view.
        view.showResult(errType, errCode, errMsg)
    }

    /**
     * 新消息属于当前会话时追加到列表末尾。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = 2)
    fun onMessageAttachEvent(event: MessageListEvent) {
        val result =
            IM5KitClient.instance.onMessageListener?.transformMessages(event.messages)
                ?: event.messages
        result.forEach { message ->
            val talkerId = if (message.data.messageDirection == MsgDirection.RECEIVE) {
                message.fromId
            } else {
                message.targetId
            }
            if (talkerId == conversationId) {
                // This shares lastShowTime with page loading, so labels depend on the order in
                // which pages and new messages arrive.
                message.setIsNeedShowTime(shouldShowTime(message.createTime))
                viewModel.run {
                    updateStatus = UpdateStatus.ADD
                    // index is the old size and lastIndex is 1, marking one item appended at the
                    // end.
                    index = getList().size
                    lastIndex = 1
                    getList().add(message)
                    getListLiveData().value = getList()
                }
            }
        }
    }

    /**
     * 从列表中移除被删除的消息。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = 2)
    fun onMessageDeleteEvent(event: MessageIdEvent) {
        if (viewModel.getList().size < 1) {
            return
        }
        // The search runs from newest to oldest and removes only the first match it finds.
        for (i in viewModel.getList().size - 1 downTo 0) {
            val message = viewModel.getList()[i]
            if (event.messageId == message.msgId) {
                viewModel.run {
                    index = i
                    updateStatus = UpdateStatus.REMOVE
                    getList().removeAt(i)
                    getListLiveData().value = getList()
                }
                return
            }
        }
    }

    /**
     * 消息状态更新使用。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = 2)
    fun onMessageStatusEvent(event: MessageEvent) {
        for (i in viewModel.getList().size - 1 downTo 0) {
            if (viewModel.getList()[i].msgId == event.message.msgId) {
                // The incoming object replaces the stored one, so the stored time label flag is
                // copied over first.
                event.message.setIsNeedShowTime(viewModel.getList()[i].getIsNeedShowTime())
                viewModel.updateMessage(i, event.message)
                IM5KitClient.instance.onMessageListener?.onMessageSent(viewModel.getList()[i])
                return
            }
        }
    }

    override fun onLocalResult(isFinish: Boolean) {
    }

    override fun onRemoteResult(errType: Int, errCode: Int, errMsg: String?) {
    }

    fun loadLocalMessages(talkerId: String, offset: Long, limit: Int) {
        // Offset 0 marks a first page; clearing remoteLoading lets an empty local result fall back
        // to remote history.
        firstPage = (offset == 0L)
        remoteLoading = false
        conversationId = talkerId
        IM5Client.getInstance()
            .getLocalHistoryMessages(IM5ConversationType.PRIVATE, talkerId, offset, limit, true, this)
    }

    /**
     * Called from the background coroutine and from main-thread handlers, so the check and the
     * update of lastShowTime happen together.
     */
    @Synchronized
    private fun shouldShowTime(time: Long): Boolean {
        // A gap of at least 300000 from the last labeled time, in either direction, labels this
        // message and makes it the new reference.
        if (Math.abs(time - lastShowTime.get()) >= 300000) {
            lastShowTime.set(time)
            return true
        }
        return false
    }
}
