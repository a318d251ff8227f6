/*
 * Loads the first page of fan users and keeps the state that the fragment's refresh and load-more
 * handlers share. start registers the presenter on the host activity's lifecycle, requests page 1,
 * replaces the list with the result and hands it to the view. exit clears every pending request on
 * ON_DESTROY.
 */
package com.velmero.message.fans

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.event.ApiResult
import app.message.fans.FansView
import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import com.velmero.message.data.entity.Fans
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import okhttp3.Request

class FansPresenter(val view: FansView) : FansContract.Presenter {

    val fans: MutableList<Fans> = mutableListOf()
    val disposables = CompositeDisposable()
    val pageSize = 20
    /**
     * Next page for load-more to request; start sets it to 2 after loading page 1.
     */
    var pageNumber = 1
    override fun start() {
        // If view.activity() returns null, no observer is added and exit never runs for these
        // requests.
        val lifecycle = view.activity()?.run {
            this.lifecycle
        }
        lifecycle?.run {
            addObserver(this@FansPresenter)
        }
        disposables.add(HttpClient.request(Request.Builder().url("${ServerHosts.getInstance().userHost}/relation/fans/users?pageSize=$pageSize&pageNumber=" + 1).build(),
                Array<Fans>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any?> {
                    override fun accept(o: Any?) {
                        val apiResult = o as ApiResult<Array<Fans>>
                        if (apiResult.data != null) {
                            pageNumber = 2
                            fans.clear()
                            fans.addAll(apiResult.data!!)
                        }
                        // Runs even when data is null and shows whatever the list already holds,
                        // which is empty on a first load.
                        this@FansPresenter.view.showFans(fans)
                    }

                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun exit() {
        disposables.clear()
    }
}
