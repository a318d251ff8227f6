/*
 * Loads the red bean account history page by page from the trade host and passes it to a
 * RedBeanHistoryView. start() fetches the first page for initial display, refresh() fetches page 1
 * again and replaces the list, and loadMore() appends the page held in pageNumber. All three
 * requests observe on the main thread and keep their subscriptions in one CompositeDisposable,
 * which release() disposes. The view always receives the same records list, so the changes made
 * here are what it shows after a notify.
 */
package com.velmero.recharge.history.redbean

import app.server.ServerHosts
import app.recharge.redbean.RedBeanHistoryView
import com.velmero.common.http.HttpClient
import com.velmero.recharge.data.entity.CoinsOrRedBeanHistory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Request
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyRedBeanHistoryPresenter(private val view: RedBeanHistoryView) :
        MyRedBeanHistoryContract.Presenter {

    /**
     * This one list is passed to the view on every update, and the activity's adapter keeps this
     * same object, so clear() and addAll() here change what the adapter shows.
     */
    private val records = mutableListOf<CoinsOrRedBeanHistory>()

    private val disposables = CompositeDisposable()

    // value of the "type" query parameter for red bean records
    private val historyType = 2
    /**
     * This is the next page that loadMore() requests. start() and refresh() reset it to 2 after
     * loading page 1, and each non-null load-more response advances it by one.
     */
    private var pageNumber = 1

    /**
     * The pattern is applied in the device's default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    override fun refresh(refreshLayout: RefreshLayout) {
        disposables.add(HttpClient
                .request(Request.Builder().url("${ServerHosts.tradeHost}/account/history?type=$historyType&pageNumber=" + 1).build(),
                        Array<CoinsOrRedBeanHistory>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Null data leaves the current records untouched, and the refresh below then
                    // ends as failed.
                    it.data?.let {
                        // Page 1 is now held, so the next load-more asks for page 2.
                        pageNumber = 2
                        records.clear()
                        records.addAll(it)
                        view.notifyDataChange(records)
                    }
                    (refreshLayout as SmartRefreshLayout).finishRefresh(it.data != null)
                }))
    }

    override fun loadMore(refreshLayout: RefreshLayout) {
        disposables.add(HttpClient
                .request(Request.Builder().url("${ServerHosts.tradeHost}/account/history?type=$historyType&pageNumber=" + pageNumber).build(),
                        Array<CoinsOrRedBeanHistory>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.data?.let {
                        // This advances even for an empty page, because only null data counts as a
                        // failure.
                        pageNumber++
                        records.addAll(it)
                        view.notifyDataChange(records)
                    }

                    val noMore = it.data?.size == 0
                    val sr = refreshLayout as SmartRefreshLayout
                    // Null data is a failed load. An empty array means the server has no further
                    // pages, for example a request for page 4 of a three-page history.
                    if (it.data == null) {
                        sr.finishLoadMore(false)
                    } else if (noMore) {
                        sr.finishLoadMoreWithNoMoreData()
                    } else {
                        sr.finishLoadMore(true)
                    }
                }))
    }

    override fun start() {
        disposables.add(HttpClient
                .request(Request.Builder().url("${ServerHosts.tradeHost}/account/history?type=$historyType&pageNumber=" + 1).build(),
                        Array<CoinsOrRedBeanHistory>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.data?.let {
                        pageNumber = 2
                        records.clear()
                        records.addAll(it)
                    }
                    // This is called even when data is null, so the view still gets the list,
                    // possibly empty, and can show its empty state.
                    view.showRedBeanHistory(records)
                }))
    }

    override fun release() {
        disposables.dispose()
    }

    /**
     * The value is treated as milliseconds since the epoch.
     */
    override fun formatTime(time: Long): String {
        val date = Date(time)
        return dateFormat.format(date)
    }
}
