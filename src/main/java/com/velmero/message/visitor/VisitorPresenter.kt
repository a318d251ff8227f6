/*
 * Loads the first page of visitor users and holds the list, page counter and disposables that the
 * activity's handlers share. start registers the presenter on the activity's lifecycle, requests
 * page 1, appends the result and passes the list to showVisitor. exit clears pending requests on
 * ON_DESTROY.
 */
package com.velmero.message.visitor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.event.ApiResult
import app.message.visitor.VisitorView
import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import com.velmero.message.data.entity.Visitor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import okhttp3.Request

class VisitorPresenter(val view: VisitorView) : VisitorContract.Presenter {

    val visitors: MutableList<Visitor> = mutableListOf()
    val disposables = CompositeDisposable()
    val pageSize = 20
    /**
     * Next page for load-more to request.
     */
    var pageNumber = 1
    override fun start() {
        val lifecycle = view.activity()?.run {
            this.lifecycle
        }
        lifecycle?.run {
            addObserver(this@VisitorPresenter)
        }
        disposables.add(HttpClient.request(Request.Builder().url("${ServerHosts.getInstance().userHost}/relation/visitor/users?pageSize=$pageSize&pageNumber=" + 1).build(),
                Array<Visitor>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any?> {
                    override fun accept(o: Any?) {
                        val apiResult = o as ApiResult<Array<Visitor>>
                        if (apiResult.data != null) {
                            // Counts up from 1, so after the first page load-more asks for page 2;
                            // results are appended to what the list already holds.
                            pageNumber++
                            visitors.addAll(apiResult.data!!)
                        }
                        // Called even with null data; an empty list then shows the placeholder.
                        view.showVisitor(visitors)
                    }

                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun exit() {
        disposables.clear()
    }

}
