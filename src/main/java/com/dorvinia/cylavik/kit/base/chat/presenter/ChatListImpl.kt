/*
 * Binds a chat fragment's RecyclerView to an activity-scoped ChatViewModel's message list and
 * pages local history in through ChatListPresenter. The constructor sets up the layout, spacing
 * and an adapter fed from the view model's list, with one delegate taking every click. onResume
 * observes the conversation id, which loads a page and enters the conversation, and observes list
 * changes, turning the view model's updateStatus into adapter notifications. onPause installs
 * touch, pull-to-refresh and size listeners, and onDestroy leaves the conversation and detaches
 * audio and sensor listeners. conversationId and lastMsgId are shared between the id observer and
 * the refresh handler.
 */
package com.dorvinia.cylavik.kit.base.chat.presenter

import android.view.MotionEvent

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zentezo.im5.sdk.IM5Client
import com.dorvinia.cylavik.kit.base.base.BaseFragment
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.chat.adapter.DefaultItemDelegate
import com.dorvinia.cylavik.kit.base.databinding.FragmentChatListBinding
import com.dorvinia.cylavik.kit.base.viewmodel.ChatViewModel
import com.dorvinia.cylavik.kit.base.viewmodel.UpdateStatus
import com.dorvinia.cylavik.kit.base.voice.SensorChangedManager
import com.dorvinia.cylavik.kit.base.widget.LinearItemDecoration
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter

import app.chat.presenter.base.PageLifecycle
import app.chat.presenter.base.Releasable
import app.chat.activity.presenter.ActivityView
import app.chat.audio.AudioPlayerStateListener
import app.audio.player.AudioPlayer
import app.log.Logger
import app.webview.util.DensityUtil

class ChatListImpl(private val viewBinding: FragmentChatListBinding, private val fragment: BaseFragment) : PageLifecycle, ActivityView {
    var lastMsgId = 0L
    var conversationId = ""
    private val pageSize = 20
    /**
     * Null if the fragment has no activity when this object is built; that null is then handed to
     * the adapter and all four click listeners.
     */
    private val itemDelegate = fragment.activity?.let { DefaultItemDelegate(it) }
    val presenter: ChatListPresenter = ChatListPresenter(this)
    /**
     * Scoped to the activity, so the fragment shares one ChatViewModel with anything else in that
     * activity; the first access in init needs the fragment attached, or requireActivity throws.
     */
    val viewModel: ChatViewModel by lazy { ViewModelProvider(getActivity()).get(ChatViewModel::class.java) }
    private lateinit var adapter: LzMultiItemQuickAdapter<ChatMessage>

     init {
        val layoutManager = LinearLayoutManager(fragment.requireContext())
        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.addItemDecoration(
            LinearItemDecoration(
                DensityUtil.dpToPx(20f)
            )
        )
        adapter =
            LzMultiItemQuickAdapter<ChatMessage>(itemDelegate).apply {
                setOnItemClickListener(itemDelegate)
                setOnItemChildClickListener(itemDelegate)
                setOnItemChildLongClickListener(itemDelegate)
                setOnItemLongClickListener(itemDelegate)
                setUpFetchEnable(true)
                // The adapter starts from the view model's list; later changes reach the screen
                // only through the notify calls in onResume.
                setNewData(viewModel.getList())
            }
        viewBinding.recyclerView.adapter = adapter
    }
    fun scrollToBottom() {
        // The guard skips empty lists; otherwise the target is itemCount, one past the last
        // position, e.g. 5 items scroll toward position 5.
        if (adapter.itemCount >= 1) {
            viewBinding.recyclerView.smoothScrollToPosition(adapter.itemCount)
        }
    }

    /**
     * Reports a failed history load; clearing the spinner lets the user pull to retry.
     */
    override fun showResult(errType: Int, errCode: Int, errMsg: String?) {
        viewBinding.refreshLayout.isRefreshing = false
        Logger.tag("IM5Kit").error(
            "获取历史消息失败 errType=$errType,errCode=$errCode, errMsg=$errMsg"
        )
    }

    override fun onDestroy() {
        IM5Client.getInstance().leaveConversation(conversationId)
        AudioPlayerStateListener.INSTANCE.stopPlayback()
        AudioPlayer.getInstance().playerState.listeners.remove(AudioPlayerStateListener.INSTANCE)
        SensorChangedManager.INSTANCE.sensorManager?.unregisterListener(
            SensorChangedManager.INSTANCE
        )
        fragment.requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(
            null
        )
    }

    override fun getActivity(): FragmentActivity = fragment.requireActivity()

    override fun onResume() {
        // Each new conversation id loads a page of pageSize messages from the current lastMsgId
        // cursor.
        viewModel.targetIdLiveData.observe(fragment.viewLifecycleOwner, { it ->
            conversationId = it
            presenter.loadLocalMessages(conversationId, lastMsgId, pageSize)
            IM5Client.getInstance().enterConversation(conversationId)
        })
        viewModel.getListLiveData().observe(fragment.viewLifecycleOwner, { list ->
            viewBinding.refreshLayout.isRefreshing = false
            // only a fresh list and messages added at the end move the list to the bottom
            when (viewModel.updateStatus) {
                UpdateStatus.REFRESH -> {
                    viewBinding.recyclerView.adapter?.notifyDataSetChanged()
                    scrollToBottom()
                }
                UpdateStatus.CHANGE -> {
                    viewBinding.recyclerView.adapter?.notifyItemChanged(viewModel.index)
                }
                UpdateStatus.INSERT -> {
                    // RecyclerView reads the second argument as a count of inserted items, and
                    // here it receives viewModel.lastIndex.
                    viewBinding.recyclerView.adapter?.notifyItemRangeInserted(
                        viewModel.index,
                        viewModel.lastIndex
                    )
                }
                // Same notification as INSERT, plus a scroll so the new message is visible.
                UpdateStatus.ADD -> {
                    viewBinding.recyclerView.adapter?.notifyItemRangeInserted(
                        viewModel.index,
                        viewModel.lastIndex
                    )
                    scrollToBottom()
                }
                UpdateStatus.UPDATE -> {
                    viewBinding.recyclerView.adapter?.notifyDataSetChanged()
                }
                else -> {
                    viewBinding.recyclerView.adapter?.notifyDataSetChanged()
                }
            }
        })
    }
    @android.annotation.SuppressLint("ClickableViewAccessibility")
    override fun onPause() {
        viewBinding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                // Any touch on a list item sets closeSoftwareLiveData for its observers.
                viewModel.closeSoftwareLiveData.value = true
                super.onTouchEvent(rv, e)
            }
        })
        // Returning false leaves the touch unconsumed, so scrolling and item clicks still work.
        viewBinding.recyclerView.setOnTouchListener { v, motionEvent -> viewModel.closeSoftwareLiveData.value = true;return@setOnTouchListener false }
        viewBinding.refreshLayout.setOnRefreshListener {
            // The cursor is the msgId of the top item, or 0L when the list is empty; e.g. a top
            // message with msgId 900 asks for 20 messages relative to 900.
            lastMsgId = if (viewModel.getList().isEmpty()) 0L else viewModel.getList().first().msgId
            presenter.loadLocalMessages(conversationId, lastMsgId, pageSize)
        }
        // scroll to the latest message when the view's height shrinks
        viewBinding.sizeChangeView.setOnSizeChangeListener { w, h, ohw, ohh ->
            if (h < ohh) {
                scrollToBottom()
            }
        }
    }

    /**
     * The presenter is handed out as the Releasable the page lifecycle releases.
     */
    override fun getReleasable(): Releasable = presenter
}
