/*
 * Shows the coin history screen: a refreshable list of entries with description, formatted time
 * and signed coin amount, plus an empty-state view. The activity creates its presenter with itself
 * as the view, hooks pull-to-refresh and load-more to it, and asks it to load the first page. The
 * first non-empty list builds the adapter, divider and layout manager. Later updates only notify
 * the adapter, which reads the presenter's own list. Pending requests are cleared when the
 * activity is destroyed.
 */
package com.velmero.recharge.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.recharge.history.CoinsHistoryView

import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.common.base.BaseActivity
import com.velmero.recharge.R
import com.velmero.recharge.data.entity.CoinsOrRedBeanHistory

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.recharge_activity_history.*

@Route(path = "/recharge/RechargeHistory")
class RechargeHistory : BaseActivity(), CoinsHistoryView {

    // Built at field initialisation with this activity as its view; it touches views only from
    // request callbacks that run after onCreate.
    val presenter: MyCoinsHistoryContract.Presenter = MyCoinsHistoryPresenter(this)

    override fun activity(): BaseActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recharge_activity_history)
        recharge_history_refresh.setOnRefreshListener(object : OnRefreshListener { //下拉刷新
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh(refreshLayout)
            }
        })
        recharge_history_refresh.setOnLoadMoreListener(object : OnLoadMoreListener { //上滑加载
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore(refreshLayout)
            }
        })
        // Called after setContentView and both listeners, since the presenter's callback reaches
        // views of this layout.
        presenter.start()
    }

    override fun notifyDataChange(history: List<CoinsOrRedBeanHistory>) {
        // The adapter stays null until showCoinsHistory gets a non-empty list, so until then the
        // list is set up there.
        if (recharge_history_lsv.adapter == null) {
            showCoinsHistory(history)
            return
        }
        // This works because the adapter wraps the presenter's list itself, so appended or cleared
        // items are already in it.
        recharge_history_lsv.adapter?.notifyDataSetChanged()
        coins_history_empty.visibility = if(history.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's pending requests so their results don't update a destroyed
        // activity.
        presenter.release()
    }

    // An empty list leaves the adapter unset, and notifyDataChange relies on that to route the
    // next non-empty result back here.
    override fun showCoinsHistory(history: List<CoinsOrRedBeanHistory>) {
        if (history.isEmpty()) {
            coins_history_empty.visibility = View.VISIBLE
            recharge_history_lsv.visibility = View.GONE
        } else {
            coins_history_empty.visibility = View.GONE
            recharge_history_lsv.visibility = View.VISIBLE
            recharge_history_lsv.adapter = HistoryAdapter(history)
            // The divider uses custom_divider when that drawable resolves, and otherwise the
            // decoration's default.
            recharge_history_lsv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(
                        this@RechargeHistory,
                        R.drawable.custom_divider
                )?.let {
                    setDrawable(
                           it)
                }
            })
            recharge_history_lsv.layoutManager = LinearLayoutManager(this).apply { orientation= LinearLayoutManager.VERTICAL }
        }
    }

    inner class HistoryAdapter(private val items: List<CoinsOrRedBeanHistory>) :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = HistoryViewHolder(LayoutInflater.from(this@RechargeHistory).inflate(R.layout.recharge_item_coins_history, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as HistoryViewHolder).descView.text = items[position].desc
            holder.timeView.text = presenter.formatTime(items[position].time)
            // The balance is truncated toward zero, and non-negative values get a plus sign. For
            // example, 12.7 shows +12 and -3.5 shows -3, each followed by the coin suffix.
            if(items[position].balance>=0) holder.priceView.text = "+${items[position].balance.toInt()}金币"
            else holder.priceView.text = "${items[position].balance.toInt()}金币"
        }

        override fun getItemCount(): Int  = items.size
    }

    // Looks up the three text views once per holder, so binding only sets text.
    class HistoryViewHolder : RecyclerView.ViewHolder {
        constructor(view: View) : super(view) {
            descView = view.findViewById(R.id.tv_history_desc)
            timeView = view.findViewById(R.id.tv_history_time)
            priceView = view.findViewById(R.id.tv_history_price)
        }

        val descView: TextView
        val timeView: TextView
        val priceView: TextView
    }
}
