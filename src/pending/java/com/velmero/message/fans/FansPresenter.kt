package com.velmero.message.fans

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.event.ApiResult
import app.message.fans.FansView
import app.server.ServerConfig
import com.velmero.common.http.HttpClient
import com.velmero.message.data.entity.Fans

/**
 * Loads the first page of fans into fans, the same list the view's adapter shows.
 */
class FansPresenter(val view: FansView) : FansContract.Presenter {

    val fans: MutableList<Fans> = mutableListOf()
    val disposables = v.a.k.a_2()
    val pageSize = 20
    var pageNumber = 1
    override fun start() {
        // Registers for the host's lifecycle so exit() runs at ON_DESTROY.
        val lifecycle = view.activity()?.run {
            this.lifecycle
        }
        lifecycle?.run {
            addObserver(this@FansPresenter)
        }
        disposables.b(HttpClient.instance.
        send("${ServerConfig.getInstance().userHost}/relation/fans/users?pageSize=$pageSize&pageNumber=" + 1, x.b0_2.a_2(),
                Array<Fans>::class.java)
                .l(v.a.j.a.a_2.b())
                .o(object : v.a.l.c<Any?> {
                    override fun accept(o: Any?) {
                        val apiResult = o as ApiResult<Array<Fans>>
                        // Null data leaves pageNumber and the list as they are, but the view is
                        // still shown the current list.
                        if (apiResult.data != null) {
                            // The list is cleared before adding, so the repeated start() on each
                            // resume replaces entries instead of duplicating them.
                            pageNumber++
                            fans.clear()
                            fans.addAll(apiResult.data!!)
                        }
                        this@FansPresenter.view.showFans(fans)
                    }

                }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun exit() {
        disposables.d()
    }
}
