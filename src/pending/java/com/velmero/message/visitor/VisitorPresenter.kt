package com.velmero.message.visitor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.event.ApiResult
import app.message.visitor.VisitorView
import app.server.ServerConfig
import com.velmero.common.http.HttpClient
import com.velmero.message.data.entity.Visitor

/**
 * Loads the first page of visitors into visitors, the same list the activity's adapter shows.
 */
class VisitorPresenter(val view: VisitorView) : VisitorContract.Presenter {

    val visitors: MutableList<Visitor> = mutableListOf()
    val disposables = v.a.k.a_2()
    val pageSize = 20
    var pageNumber = 1
    override fun start() {
        // Registers for the activity's lifecycle so exit() runs at ON_DESTROY.
        val lifecycle = view.activity()?.run {
            this.lifecycle
        }
        lifecycle?.run {
            addObserver(this@VisitorPresenter)
        }
        disposables.b(HttpClient.instance.
        send("${ServerConfig.getInstance().userHost}/relation/visitor/users?pageSize=$pageSize&pageNumber=" + 1, x.b0_2.a_2(),
                Array<Visitor>::class.java)
                .l(v.a.j.a.a_2.b())
                .o(object : v.a.l.c<Any?> {
                    override fun accept(o: Any?) {
                        val apiResult = o as ApiResult<Array<Visitor>>
                        // Null data leaves pageNumber and the list unchanged, but the view is
                        // still shown the current list.
                        if (apiResult.data != null) {
                            pageNumber++
                            visitors.addAll(apiResult.data!!)
                        }
                        view.showVisitor(visitors)
                    }

                }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun exit() {
        disposables.d()
    }

}
