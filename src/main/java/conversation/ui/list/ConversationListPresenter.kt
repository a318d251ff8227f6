/*
 * Drives the conversation list screen by wiring a swipe-menu RecyclerView, pull to refresh and
 * load more to an activity-scoped ConversationViewModel, and asking ConversationListManager for
 * pages of conversations. Loaded data reaches the list only through the view model's LiveData,
 * which ConversationObserver turns into adapter notifications. showResult and refresh just stop
 * the loading indicators. The swipe menu and its click handler both read conversations from the
 * view model list by position.
 */
package conversation.ui.list

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.webview.util.DensityUtil
import app.chat.presenter.base.PageLifecycle
import app.chat.presenter.base.Releasable
import app.conversation.list.ConversationListManager
import app.conversation.list.DeleteConversationObserver
import app.chat.conversation.presenter.ConversationView
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.widget.DefaultLoadMoreView
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseFragment
import com.dorvinia.cylavik.kit.base.bean.Conversation
import com.dorvinia.cylavik.kit.base.conversation.ConversationDelegate
import com.dorvinia.cylavik.kit.base.databinding.FragmentConversationListBinding
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils
import com.dorvinia.cylavik.kit.base.viewmodel.ConversationViewModel
import com.dorvinia.cylavik.kit.base.widget.RecyclerLinearLayoutManager
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter

class ConversationListPresenter(
    val fragment: BaseFragment,
    val viewBinding: FragmentConversationListBinding
) : PageLifecycle, ConversationView {

    /**
     * Scoped to the activity rather than the fragment, so the list and its update status outlive
     * this fragment's views and are shared within the activity.
     */
    val viewModel: ConversationViewModel =
        ViewModelProvider(fragment.requireActivity())[ConversationViewModel::class.java]

    private val conversationDelegate = ConversationDelegate()

    /**
     * Rebuilt on each onResume; ConversationObserver uses it directly when needsAdapterReset is
     * set, so it must be assigned before that flag is read.
     */
    lateinit var quickAdapter: LzQuickAdapter<Conversation>
    private val conversationLoader = ConversationListManager(this)

    private var refreshing: Boolean = false
    /**
     * Set when a load-more request starts and cleared by ConversationObserver on the next
     * emission; while true, further load-more callbacks are ignored.
     */
    var loadingMore: Boolean = false
    /**
     * When set, ConversationObserver clears it and redraws the whole list once instead of
     * notifying a range.
     */
    var needsAdapterReset: Boolean = false

    override fun getActivity(): FragmentActivity = fragment.requireActivity()

    override fun getReleasable(): Releasable = conversationLoader

    override fun onResume() {
        // Each resume makes a new adapter filled with the view model's current list, so earlier
        // data shows before the new request returns.
        quickAdapter = LzQuickAdapter(conversationDelegate).apply {
            setNewData(viewModel.getList())
        }

        viewBinding.recyclerView.apply {
            layoutManager = RecyclerLinearLayoutManager(fragment.context)
            setHasFixedSize(true)
            setSwipeItemMenuEnabled(true)
            setSwipeMenuCreator(swipeMenuCreator)
            setOnItemMenuClickListener(itemMenuClickListener)
            val loadMoreView = DefaultLoadMoreView(this.context)
            addFooterView(loadMoreView)
            setLoadMoreView(loadMoreView)
            adapter = quickAdapter
        }

        // Observation follows the fragment's view lifecycle; the load with 0L below delivers its
        // result through this LiveData.
        viewModel.getListLiveData().observe(fragment.viewLifecycleOwner, ConversationObserver(this))
        conversationLoader.loadConversations(0L)
    }

    override fun onPause() {
        // These listeners are attached when onPause runs. A pull to refresh marks load-more
        // finished with more data available, then reloads with 0L like the first load.
        viewBinding.refreshLayout.setOnRefreshListener {
            refreshing = true
            viewBinding.recyclerView.loadMoreFinish(false, true)
            conversationLoader.loadConversations(0L)
        }
        viewBinding.recyclerView.setLoadMoreListener {
            val list = viewModel.getList()
            // Skips while a refresh or an earlier page is in progress; the empty check also keeps
            // list.last() from throwing.
            if (viewBinding.refreshLayout.isRefreshing || loadingMore || list.isEmpty()) return@setLoadMoreListener
            loadingMore = true
            // The next page starts from the smallest convModifyTime in the list, not the last
            // item's; e.g. times 500, 300, 400 give 300.
            var lastTime = list.last().data.convModifyTime
            list.forEach {
                lastTime = lastTime.coerceAtMost(it.data.convModifyTime)
            }
            conversationLoader.loadConversations(lastTime)
        }
    }

    override fun onDestroy() {
    }

    override fun showResult(resultCode: Int, subCode: Int, message: String?) {
        // Stops both indicators and reports no more data to the footer, whatever the result code.
        viewBinding.refreshLayout.isRefreshing = false
        viewBinding.recyclerView.loadMoreFinish(false, false)
    }

    override fun refresh() {
        viewBinding.refreshLayout.isRefreshing = false
        viewBinding.recyclerView.loadMoreFinish(false, false)
    }

    /**
     * 创建右侧菜单。
     */
    private val swipeMenuCreator = object : SwipeMenuCreator {
        override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu, position: Int) {

            // The first item toggles pinning, so its label follows isTop of the conversation at
            // this position in the view model list.
            val topItem = SwipeMenuItem(fragment.context) // 各种文字和背景属性设置。
                .apply {
                    setBackground(R.color.color_cccccc)
                    setText(if (viewModel.getList()[position].isTop) fragment.context?.getString(R.string.cancel) else fragment.context?.getString(R.string.top))
                    setTextColorResource(R.color.white)
                    setTextSize(16)
                    setWidth(DensityUtil.dpToPx(74f))
                    setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                }
            rightMenu.addMenuItem(topItem)

            // The second item is delete; the click listener treats every menu index other than 0
            // as delete.
            val deleteItem = SwipeMenuItem(fragment.context) // 各种文字和背景属性设置。
                .apply {
                    setBackground(R.color.color_ff5858)
                    setText(fragment.getString(R.string.delete))
                    setTextColorResource(R.color.white)
                    setTextSize(16)
                    setWidth(DensityUtil.dpToPx(74f))
                    setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                }
            rightMenu.addMenuItem(deleteItem)// 添加菜单到右侧。
        }
    }

    /**
     * 菜单点击监听。
     */
    private val itemMenuClickListener = object : OnItemMenuClickListener {

        override fun onItemClick(menuBridge: SwipeMenuBridge?, adapterPosition: Int) {
            menuBridge?.closeMenu()

            //菜单项位置：0 是置顶/取消置顶，其余是删除
            val position: Int? = menuBridge?.position

            val conversation = viewModel.getList()[adapterPosition]

            when (position) {
                0 -> {
                    if (conversation.isTop) {
                        conversationLoader.removeTopConversation(conversation)
                    } else {
                        conversationLoader.addTopConversation(conversation)
                    }
                }
                else -> {
                    // The delete observer receives both the loader and the conversation.
                    SendMessageUtils.deleteConversation(conversation.targetId, DeleteConversationObserver(conversationLoader, conversation))
                }
            }
        }
    }
}
