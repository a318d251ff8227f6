/*
 * Loads paged coin history from the trade host and keeps it in one list that it hands to the view.
 * Both start and refresh fetch page 1, replace the list and set the next page to 2. loadMore
 * fetches that next page, appends it and advances the counter. Results arrive on the main thread,
 * and each subscription is held in a composite that release clears. start reports through
 * showCoinsHistory, while the other two use notifyDataChange and the refresh layout's finish
 * calls.
 */
package com.velmero.recharge.history

import app.event.ApiResult
import app.recharge.history.CoinsHistoryView
import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import com.velmero.recharge.data.entity.CoinsOrRedBeanHistory
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.scwang.smart.refresh.layout.api.RefreshLayout

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import okhttp3.Request

class MyCoinsHistoryPresenter(private val view: CoinsHistoryView) : MyCoinsHistoryContract.Presenter{
    /**
     * The same list instance goes to the view every time, so an adapter built from it sees later
     * appends and clears.
     */
    private val history = ArrayList<CoinsOrRedBeanHistory>()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Sent unchanged as the type query parameter of every history request.
     */
    private val historyType = 1
    /**
     * Next page for loadMore. For example, start loads page 1 and sets this to 2, loadMore then
     * fetches page 2 and sets it to 3, and refresh resets it to 2.
     */
    private var pageNumber = 1
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    override fun refresh(refreshLayout: RefreshLayout) {
        compositeDisposable.add(HttpClient.request(Request.Builder().url(ServerHosts.instance.tradeHost + "/account/history?type=" + historyType + "&pageNumber=" + 1).build(), Array<CoinsOrRedBeanHistory>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it: ApiResult<Array<CoinsOrRedBeanHistory>> ->
                    if (it.data != null) {
                        pageNumber = 2
                        history.clear()
                        history.addAll(it.data!!)
                        view.notifyDataChange(history)
                    }
                    (refreshLayout as SmartRefreshLayout).finishRefresh(it.data != null)
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    override fun loadMore(refreshLayout: RefreshLayout) {
        compositeDisposable.add(HttpClient.request(Request.Builder().url(ServerHosts.instance.tradeHost + "/account/history?type=" + historyType + "&pageNumber=" + pageNumber).build(), Array<CoinsOrRedBeanHistory>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it: ApiResult<Array<CoinsOrRedBeanHistory>> ->
                    if (it.data != null) {
                        pageNumber++
                        history.addAll(it.data!!)
                        view.notifyDataChange(history)
                    }
                    // A null result ends loading as failed, while an empty page marks the end of
                    // the data so the layout stops asking for more.
                    if(it.data == null)
                        (refreshLayout as SmartRefreshLayout).finishLoadMore(false)
                    else{
                        if(it.data!!.isEmpty())
                            (refreshLayout as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
                        else
                            (refreshLayout as SmartRefreshLayout).finishLoadMore(true)
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    /**
     * Formats in the device's default locale and time zone; the adapter calls it while binding
     * rows on the main thread.
     */
    override fun formatTime(time: Long): String {
        return dateFormat.format(Date(time))
    }

    override fun release() {
        // Disposes pending requests so no callback reaches the view after the screen is gone, and
        // clear leaves the composite usable.
        compositeDisposable.clear()
    }

    override fun start() {
        compositeDisposable.add(HttpClient.request(Request.Builder().url(ServerHosts.instance.tradeHost + "/account/history?type=" + historyType + "&pageNumber=" + 1).build(), Array<CoinsOrRedBeanHistory>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it: ApiResult<Array<CoinsOrRedBeanHistory>> ->
                    if (it.data != null) {
                        pageNumber = 2
                        history.clear()
                        history.addAll(it.data!!)
                    }
                    // Unlike refresh, this tells the view even when the response has no data, so
                    // the view can show its empty state.
                    view.showCoinsHistory(history)
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }
}
