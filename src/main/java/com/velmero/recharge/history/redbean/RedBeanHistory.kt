/*
 * Shows the red bean history screen, a pull-to-refresh list whose loading and paging are done by
 * MyRedBeanHistoryPresenter. onCreate wires the refresh layout's refresh and load-more gestures to
 * the presenter and starts the first load. The presenter answers through showRedBeanHistory for
 * the first result and through notifyDataChange afterwards. The RecyclerView and its adapter are
 * set up only once a non-empty list arrives, and later updates just notify the adapter. The nested
 * adapter formats each record's description, time and signed balance, and onDestroy releases the
 * presenter's pending requests.
 */
package com.velmero.recharge.history.redbean

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recharge.redbean.RedBeanHistoryView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.common.base.BaseActivity
import com.velmero.recharge.R
import com.velmero.recharge.data.entity.CoinsOrRedBeanHistory
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/recharge/RedBeanHistory")
class RedBeanHistory : BaseActivity(), RedBeanHistoryView {

    /**
     * The presenter is created with this activity as its view, so every result it loads comes back
     * through the RedBeanHistoryView methods below.
     */
    private val presenter: MyRedBeanHistoryContract.Presenter =
            MyRedBeanHistoryPresenter(this)

    override fun activity(): BaseActivity {
        return this
    }

    fun getPresenter(): MyRedBeanHistoryContract.Presenter {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.recharge_activity_red_bean_history)

        // The listener receives this same layout, which the presenter casts back to
        // SmartRefreshLayout so it can end the refresh or load-more.
        findViewById<SmartRefreshLayout>(R.id.red_bean_history_refresh).setOnRefreshListener {
            presenter.refresh(it)
        }
        findViewById<SmartRefreshLayout>(R.id.red_bean_history_refresh).setOnLoadMoreListener {
            presenter.loadMore(it)
        }

        // This is called after setContentView and the listeners, because its result goes to
        // showRedBeanHistory, which looks up views in this layout.
        presenter.start()
    }

    override fun showRedBeanHistory(history: List<CoinsOrRedBeanHistory>) {

        // An empty list leaves no adapter set, and notifyDataChange relies on that to know setup
        // is still needed.
        if (history.isEmpty()) {
            findViewById<TextView>(R.id.red_bean_history_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.red_bean_history_lsv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.red_bean_history_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.red_bean_history_lsv).visibility = View.VISIBLE

            // The adapter wraps the caller's list itself, so later additions or removals in that
            // list appear after notifyDataSetChanged.
            findViewById<RecyclerView>(R.id.red_bean_history_lsv).adapter =
                    HistoryAdapter(history)

            val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            // If the drawable is not found, the decoration keeps its default divider.
            ContextCompat.getDrawable(this, R.drawable.custom_divider)?.also {
                itemDecoration.setDrawable(it)
            }

            findViewById<RecyclerView>(R.id.red_bean_history_lsv).addItemDecoration(itemDecoration)
            findViewById<RecyclerView>(R.id.red_bean_history_lsv).layoutManager =
                    LinearLayoutManager(this).also {
                        it.orientation = RecyclerView.VERTICAL
                    }
        }
    }

    override fun notifyDataChange(history: List<CoinsOrRedBeanHistory>) {
        // No adapter has been set yet when the first load was empty, so the list is set up here
        // instead.
        if (findViewById<RecyclerView>(R.id.red_bean_history_lsv).adapter == null) {
            showRedBeanHistory(history)
            return
        }
        // The adapter already holds the presenter's records list, so only a redraw is needed here.
        findViewById<RecyclerView>(R.id.red_bean_history_lsv).adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.red_bean_history_empty).visibility =
                if (history.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the presenter's subscriptions stops responses from reaching views after the
        // activity is gone.
        presenter.release()
    }

    inner class HistoryAdapter(private val items: List<CoinsOrRedBeanHistory>) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val historyViewHolder = holder as HistoryViewHolder
            historyViewHolder.historyDesc.text = items[position].desc

            // The same date pattern from the presenter is used for every row.
            historyViewHolder.historyTime.text = presenter.formatTime(items[position].time)

            // Non-negative balances get an explicit '+', and negative ones already carry '-' from
            // toString. For example, 5 shows as "+5" and -5 as "-5", each followed by the same
            // fixed suffix.
            if (items[position].balance >= 0) {
                historyViewHolder.historyPrice.text = StringBuilder()
                        .append('+')
                        .append(items[position].balance.toInt().toString())
                        .append("\u7ea2\u8c46")
                        .toString()
            } else {
                historyViewHolder.historyPrice.text = StringBuilder()
                        .append(items[position].balance.toInt().toString())
                        .append("\u7ea2\u8c46")
                        .toString()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The row is inflated without being attached, because RecyclerView attaches rows
            // itself.
            return HistoryViewHolder(LayoutInflater.from(this@RedBeanHistory)
                    .inflate(R.layout.recharge_item_coins_history, parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * The three row text views are looked up once per inflated row, so binding does not search the
     * layout again.
     */
    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val historyDesc: TextView = view.findViewById(R.id.tv_history_desc)
        val historyTime: TextView = view.findViewById(R.id.tv_history_time)
        val historyPrice: TextView = view.findViewById(R.id.tv_history_price)
    }
}
