/*
 * Shows a paged list of fan users in a fragment, with pull-to-refresh and load-more on a
 * SmartRefreshLayout. Each resume runs presenter.start, which fetches page 1 and calls back into
 * showFans. The refresh and load-more handlers call the same endpoint themselves and hand each
 * response to a consumer class that holds the presenter. All three kinds of request go into the
 * presenter's disposables, which are cleared when the host activity is destroyed.
 */
package com.velmero.message.fans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.message.fans.FansLoadMoreConsumer
import app.message.fans.FansRefreshConsumer
import app.message.fans.FansView
import app.message.fans2.FansAdapter
import app.server.ServerHosts
import com.velmero.common.base.BaseActivity
import com.velmero.common.http.HttpClient
import com.velmero.message.R
import com.velmero.message.data.entity.Fans
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import okhttp3.Request

class FansFragment : Fragment(), FansView {

    /**
     * Holds the shared list, page counter and disposables, and lives as long as this fragment
     * instance, across recreations of its view.
     */
    private val presenter = FansPresenter(this)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment reloads page 1, replaces the list and
        // resets paging to page 2.
        presenter.start()

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.message_fragment_fans, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<SmartRefreshLayout>(R.id.message_fans_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Always asks for page 1; with pageSize 20 the query ends in
                // pageSize=20&pageNumber=1. The response and the layout go to FansRefreshConsumer.
                presenter.disposables.add(HttpClient.request(Request.Builder().url("${ServerHosts.getInstance().userHost}/relation/fans/users?pageSize=${presenter.pageSize}&pageNumber=" + 1).build(),
                        Array<Fans>::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FansRefreshConsumer(presenter, refreshLayout), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            }

        })
        view.findViewById<SmartRefreshLayout>(R.id.message_fans_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for whatever pageNumber holds now; once start has loaded page 1 that is 2,
                // so the first load-more requests pageNumber=2.
                presenter.disposables.add(HttpClient.request(Request.Builder().url("${ServerHosts.getInstance().userHost}/relation/fans/users?pageSize=${presenter.pageSize}&pageNumber=${presenter.pageNumber}").build(),
                        Array<Fans>::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FansLoadMoreConsumer(presenter, refreshLayout), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                )
            }
        })
    }

    override fun showFans(list: List<Fans>) {
        // A response can arrive after onDestroyView, because requests are only disposed on the
        // activity's ON_DESTROY; with no view there is nothing to update.
        view ?: return
        if (list.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.message_fans_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.message_fans_lsv).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.message_fans_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.message_fans_lsv).visibility = View.VISIBLE
        }
        // Without an attached activity the visibility is already set but no adapter is installed,
        // so a later notifyDataChange has nothing to notify.
        val activity = activity ?: return
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.message_fans_lsv)
        // Each call replaces the adapter and layout manager instead of updating the existing ones.
        recyclerView.adapter = FansAdapter(activity, list)
        recyclerView.layoutManager = LinearLayoutManager(activity).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    override fun activity(): BaseActivity {
        return activity as BaseActivity
    }

    override fun notifyDataChange(fans: List<Fans>) {
        view ?: return
        // The ?. call does nothing when showFans never installed an adapter; the visibility below
        // is still set from the list size.
        requireView().findViewById<RecyclerView>(R.id.message_fans_lsv).adapter?.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.message_fans_lsv).visibility = if (fans.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireView().findViewById<View>(R.id.message_fans_empty).visibility = if (fans.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
