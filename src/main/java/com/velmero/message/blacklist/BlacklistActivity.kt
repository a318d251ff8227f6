/*
 * Activity at router path /message/BlacklistActivity that shows blocked users, with refresh and
 * load-more wired to a BlacklistPresenter. onCreate sets the layout and listeners and then starts
 * the presenter, whose first result arrives in showBlacklist. Later results go to
 * notifyDataChange, which falls back to showBlacklist until an adapter exists. Tapping an item
 * hands its position to the presenter's deleteAction.
 */
package com.velmero.message.blacklist

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.common.base.BaseActivity
import com.velmero.message.R
import app.message.blacklist.BlacklistAdapter
import com.velmero.message.data.entity.Blacklist
import message.blacklist.BlacklistView
import kotlinx.android.synthetic.main.message_activity_blacklist.*

@Route(path = "/message/BlacklistActivity")
class BlacklistActivity:BaseActivity(), BlacklistView {
    // Holds this activity as its view; start is called only after setContentView so the result has
    // views to fill.
    val presenter = BlacklistPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.message_activity_blacklist)
        message_blacklist_refresh.apply {
            setOnRefreshListener {
                presenter.refresh(it)
            }
            setOnLoadMoreListener {
                presenter.loadMore(it)
            }
        }


        presenter.start()
    }

    override fun showBlacklist(blacklist: MutableList<Blacklist>) {
        // An empty first load attaches no adapter. notifyDataChange then comes back here.
        if(blacklist.isEmpty()){
            message_blacklist_empty.visibility = View.VISIBLE
        }else{
            message_blacklist_empty.visibility = View.GONE

            message_blacklist_lsv.apply {
                // Each call builds a new adapter over the presenter's list, so positions passed to
                // deleteAction index that same list.
                this.adapter = BlacklistAdapter(
                    this@BlacklistActivity,
                    blacklist,
                    onItemClick = presenter.deleteAction
                )
                this.layoutManager = LinearLayoutManager(this@BlacklistActivity)
                        .apply { orientation = LinearLayoutManager.VERTICAL }
            }
        }
    }

    override fun activity(): BaseActivity? {
        return this
    }

    override fun notifyDataChange(blacklist: MutableList<Blacklist>) {
        // A first load that came back empty attached no adapter, so a later non-empty result must
        // build one rather than notify.
        if (message_blacklist_lsv.adapter == null) {
            showBlacklist(blacklist)
            return
        }
        message_blacklist_lsv.adapter?.notifyDataSetChanged()
        message_blacklist_empty.visibility = if(blacklist.isEmpty()) View.VISIBLE else View.GONE
    }


}
