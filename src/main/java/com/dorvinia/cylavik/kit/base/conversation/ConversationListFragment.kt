/*
 * Shows the conversation list page. onCreateView inflates the layout and builds the view binding
 * by hand from the recycler and refresh views, and createPresenter gives that binding to a
 * ConversationListPresenter. Pause and resume switch the presenter's needsAdapterReset flag, so
 * the flag is true only between a pause and the next resume. Because viewBinding is lateinit,
 * calling createPresenter before onCreateView throws UninitializedPropertyAccessException.
 */
package com.dorvinia.cylavik.kit.base.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseFragment
import com.dorvinia.cylavik.kit.base.databinding.FragmentConversationListBinding

import app.chat.presenter.base.PageLifecycle
import conversation.ui.list.ConversationListPresenter

open class ConversationListFragment : BaseFragment() {

    lateinit var viewBinding: FragmentConversationListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_conversation_list, container, false)
        // id holds the view being looked up, so the error below names whichever view was missing
        // first.
        var id = R.id.recycler_view
        val recyclerView =
            rootView.findViewById<SwipeRecyclerView>(id)
        if (recyclerView != null) {
            id = R.id.refresh_layout
            val smartRefresh = rootView.findViewById<SwipeRefreshLayout>(id)
            if (smartRefresh != null) {
                // The cast fails with ClassCastException if the layout's root is not a
                // ConstraintLayout.
                viewBinding = FragmentConversationListBinding(
                    rootView as ConstraintLayout,
                    recyclerView,
                    smartRefresh,
                )
                return viewBinding.root
            }
        }
        // getResourceName returns the full package:type/name form of the missing ID for the
        // message.
        val missingId = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * The safe cast makes this and onPause do nothing when the presenter is of another type.
     */
    override fun onResume() {
        super.onResume()
        (presenter as? ConversationListPresenter)?.needsAdapterReset = false
    }

    override fun onPause() {
        super.onPause()
        (presenter as? ConversationListPresenter)?.needsAdapterReset = true
    }

    override fun clearViews() {

    }

    override fun createPresenter(): PageLifecycle = ConversationListPresenter(
        this,
        viewBinding
    )
}
