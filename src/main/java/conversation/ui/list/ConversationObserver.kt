/*
 * Turns each emission of the conversation list LiveData into RecyclerView updates for
 * ConversationListPresenter. It first ends the refresh and load-more states, then either redraws
 * the whole list or notifies only the range the view model reports as changed.
 */
package conversation.ui.list

import androidx.lifecycle.Observer
import app.log.Logger
import com.dorvinia.cylavik.kit.base.bean.Conversation
import com.dorvinia.cylavik.kit.base.viewmodel.UpdateStatus

class ConversationObserver(private val presenter: ConversationListPresenter) : Observer<Any> {

    override fun onChanged(t: Any) {

        // This assumes the list LiveData emits an ArrayList<Conversation>. Any other type throws
        // ClassCastException.
        val list = t as ArrayList<Conversation>

        // Clearing loadingMore lets the presenter's load-more listener fire again; hasMore is true
        // whenever the emitted list is not empty.
        presenter.loadingMore = false
        presenter.viewBinding.refreshLayout.isRefreshing = false
        presenter.viewBinding.recyclerView.loadMoreFinish(false, list.size > 0)

        val adapter = if (presenter.needsAdapterReset) {
            presenter.needsAdapterReset = false
            presenter.quickAdapter
        } else {
            // Adapter positions include header views, so the view model's index is shifted by the
            // header count; e.g. index 2 with one header notifies position 3.
            val notifyPosition = presenter.viewModel.index + presenter.viewBinding.recyclerView.headerCount
            Logger.tag("IM5Kit").debug("会话刷新 updateStatus = ${presenter.viewModel.updateStatus}, notifyPosition = $notifyPosition")
            when (presenter.viewModel.updateStatus) {
                UpdateStatus.INSERT -> {
                    // INSERT and ADD both notify a range of conversations.size items from
                    // notifyPosition and return without a full redraw.
                    val count = presenter.viewModel.conversations.size
                    presenter.viewBinding.recyclerView.adapter?.notifyItemRangeInserted(notifyPosition, count)
                    return
                }
                UpdateStatus.CHANGE -> {
                    presenter.viewBinding.recyclerView.adapter?.notifyItemChanged(notifyPosition)
                    return
                }
                UpdateStatus.REMOVE -> {
                    presenter.viewBinding.recyclerView.adapter?.notifyItemRemoved(notifyPosition)
                    return
                }
                UpdateStatus.ADD -> {
                    val count = presenter.viewModel.conversations.size
                    presenter.viewBinding.recyclerView.adapter?.notifyItemRangeInserted(notifyPosition, count)
                    return
                }
                else -> presenter.viewBinding.recyclerView.adapter
            } ?: return
        }
        // Reached after a reset or for any other status; if the adapter is null, the else branch
        // returns before this point.
        adapter.notifyDataSetChanged()
    }
}
