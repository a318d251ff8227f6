/*
 * Shows a paged list of visitor users in an activity reached by route path, with pull-to-refresh
 * and load-more on a SmartRefreshLayout. onCreate wires both handlers, which request the visitor
 * endpoint and pass each response to a consumer class that holds the presenter. It then calls
 * presenter.start once to fetch the first page. The presenter calls back into showVisitor and
 * notifyDataChange, and notifyDataChange falls back to showVisitor until an adapter exists.
 */
package com.velmero.message.visitor

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.message.visitor.VisitorLoadMoreConsumer
import app.message.visitor.VisitorRefreshConsumer
import app.message.visitor.VisitorView
import app.message.visitor2.VisitorAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.common.base.BaseActivity
import com.velmero.common.http.HttpClient
import com.velmero.message.R
import com.velmero.message.data.entity.Visitor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.server.ServerHosts
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import okhttp3.Request

/**
 * ARouter maps navigation to this path onto this activity.
 */
@Route(path = "/message/VisitorActivity")
class VisitorActivity : BaseActivity(), VisitorView {
    /**
     * Holds the visitor list, page counter and disposables that both handlers below use.
     */
    val presenter: VisitorPresenter = VisitorPresenter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.message_activity_visitor)

        findViewById<SmartRefreshLayout>(R.id.message_visitor_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Always asks for page 1; with pageSize 20 the query is pageSize=20&pageNumber=1,
                // and the response goes to VisitorRefreshConsumer.
                presenter.disposables.add(
                        HttpClient.request(Request.Builder().url("${ServerHosts.getInstance().userHost}/relation/visitor/users?pageSize=${presenter.pageSize}&pageNumber=" + 1).build(),
                                        Array<Visitor>::class.java)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(VisitorRefreshConsumer(presenter, refreshLayout), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            }

        })

        findViewById<SmartRefreshLayout>(R.id.message_visitor_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses the current pageNumber, which is 2 once start has loaded page 1.
                presenter.disposables.add(HttpClient.request(Request.Builder().url("${ServerHosts.getInstance().userHost}/relation/visitor/users?pageSize=${presenter.pageSize}&pageNumber=${presenter.pageNumber}").build(),
                                Array<Visitor>::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(VisitorLoadMoreConsumer(presenter, refreshLayout), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                )

            }
        })

        // Runs after both listeners are set and only in onCreate, so each activity instance
        // fetches the first page once rather than on every resume.
        presenter.start()
    }

    override fun showVisitor(visitor: List<Visitor>) {
        // An empty list shows the placeholder and returns without setting an adapter. A later
        // notifyDataChange then finds no adapter and comes back here.
        if (visitor.isNullOrEmpty()) {
            findViewById<View>(R.id.message_visitor_empty).visibility = View.VISIBLE
            return
        } else {
            findViewById<View>(R.id.message_visitor_empty).visibility = View.GONE
        }
        // Reached only with a non-empty list; each call replaces the adapter and layout manager.
        val recyclerView = findViewById<RecyclerView>(R.id.message_visitor_lsv)
        recyclerView.adapter = VisitorAdapter(this, visitor)
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    /**
     * Gives the presenter this activity's lifecycle, which it observes for ON_DESTROY.
     */
    override fun activity(): BaseActivity? {
        return this
    }

    override fun notifyDataChange(visitor: List<Visitor>) {
        // A null adapter means showVisitor has not installed one yet, for example after an empty
        // first load, so the full setup runs instead.
        if (findViewById<RecyclerView>(R.id.message_visitor_lsv).adapter == null) {
            showVisitor(visitor)
            return
        }
        findViewById<RecyclerView>(R.id.message_visitor_lsv).adapter?.notifyDataSetChanged()
        findViewById<View>(R.id.message_visitor_empty).visibility = if (visitor.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
