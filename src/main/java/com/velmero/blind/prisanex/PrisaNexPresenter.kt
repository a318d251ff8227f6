/*
 * Loads pages of items from playHost's /blind/event/page and keeps one list and the next page
 * number across calls. start shows a loading dialog, loads page 1 and calls showBlindList. refresh
 * reloads page 1 and calls notifyDataChange, and loadMore appends page `page`. Results are handled
 * on the main thread, and every subscription goes into one CompositeDisposable that release
 * disposes.
 */
package com.velmero.blind.prisanex

import app.prisanex.PrisaNexView
import app.server.ServerHosts
import com.velmero.blind.entity.PrisaNexInfo
import com.velmero.common.http.HttpClient
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Request
import lib.ui.widget.dialog.loading.LoadingDialog

class PrisaNexPresenter(private var view: PrisaNexView) : PrisaNexContract.Presenter {
    /**
     * Next page for loadMore: it is reset to 2 after page 1 loads and incremented after each
     * non-null page. For example, after start it is 2; loadMore then fetches 2 and sets it to 3.
     */
    private var page = 1
    private val disposables = CompositeDisposable()
    /**
     * This single instance is what the view and its adapter hold, so clear and addAll here change
     * what the adapter shows.
     */
    private val blinds = mutableListOf<PrisaNexInfo>()
    override fun start() {
        LoadingDialog.showLoading(view.activity())
        disposables.add(
            HttpClient.request(
                Request.Builder()
                    .url("${ServerHosts.instance.playHost}/blind/event/page?pageNumber=1")
                    .get()
                    .build(), Array<PrisaNexInfo>::class.java
            ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // The dialog is hidden whatever the response, before the data is checked.
                LoadingDialog.hideLoading()
                // Null data keeps the old list and page, but showBlindList still runs with the
                // current list.
                if (it.data != null) {
                    page = 2
                    blinds.clear()
                    blinds.addAll(it.data!!)
                }
                view.showBlindList(blinds)
            }
        )
    }

    override fun loadMore(refreshLayout: RefreshLayout) {
        disposables.add(HttpClient.request(
            Request.Builder()
                .url("${ServerHosts.instance.playHost}/blind/event/page?pageNumber=${page}")
                .get()
                .build(), Array<PrisaNexInfo>::class.java
        ).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // An empty but non-null page still advances page and notifies the view.
            if (it.data != null) {
                page++
                blinds.addAll(it.data!!)
                view.notifyDataChange(blinds)
            }
            // Null data ends loading as failed, an empty page marks no more data, and any rows end
            // it as a success.
            if (it.data == null) {
                refreshLayout.finishLoadMore(false)
            } else {
                if (it.data!!.isEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishLoadMore(true)
                }
            }
        })
    }

    override fun refresh(refreshLayout: RefreshLayout) {
        disposables.add(HttpClient.request(
            Request.Builder()
                .url("${ServerHosts.instance.playHost}/blind/event/page?pageNumber=1")
                .get()
                .build(), Array<PrisaNexInfo>::class.java
        ).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it.data != null) {
                page = 2
                blinds.clear()
                blinds.addAll(it.data!!)
                view.notifyDataChange(blinds)
            }
            // The refresh counts as successful only when data came back.
            refreshLayout.finishRefresh(it.data != null)
        })
    }

    override fun release() {
        // After this, CompositeDisposable disposes anything added later at once, so a late call to
        // start, refresh or loadMore runs no request.
        disposables.dispose()
    }


}
