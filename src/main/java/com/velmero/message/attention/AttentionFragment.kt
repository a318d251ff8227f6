/*
 * Shows a pull-to-refresh list of followed users and passes refresh and load-more gestures to an
 * AttentionPresenter. The presenter is started on every onResume, and its first result arrives in
 * showFollowers, which attaches an adapter over the presenter's list. Later results arrive in
 * notifyDataChange, which only signals a change to that adapter.
 */
package com.velmero.message.attention

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.velmero.common.base.BaseActivity
import com.velmero.message.R
import app.message.follower.FollowerAdapter
import com.velmero.message.data.entity.Follower
import message.attention.AttentionView
import kotlinx.android.synthetic.main.message_fragment_attention.*

class AttentionFragment:Fragment(), AttentionView {
    private val presenter = AttentionPresenter(this)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.message_fragment_attention, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        message_attention_refresh.apply {
            setOnRefreshListener { layout ->
                presenter.refresh(layout)
            }
            setOnLoadMoreListener {
                presenter.loadMore(it)
            }
        }


    }

    override fun onResume() {
        super.onResume()
        presenter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showFollowers(followers: MutableList<Follower>) {
        // Responses can arrive after onDestroyView, when the view lookups have nothing to act on,
        // so the update is dropped.
        view ?: return
        message_attention_empty.visibility = if (followers.isEmpty()) View.VISIBLE else View.GONE
        activity?.let { activity ->
            message_attention_lsv.apply {
                // The adapter is given the presenter's list instance, so notifyDataChange can
                // signal changes without building a new adapter.
                this.adapter = FollowerAdapter(activity, followers)
                layoutManager = LinearLayoutManager(activity).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            }
        }
    }

    override fun activity(): BaseActivity? {
        return activity as BaseActivity
    }

    override fun notifyDataChange(follower: MutableList<Follower>) {
        // Same guard as showFollowers, for responses that land after the view is gone.
        view ?: return
        // If showFollowers never attached an adapter, the ?. call does nothing and only the empty
        // indicator updates.
        message_attention_lsv.adapter?.notifyDataSetChanged()
        message_attention_empty.visibility = if (follower.isEmpty()) View.VISIBLE else View.GONE
    }


}
