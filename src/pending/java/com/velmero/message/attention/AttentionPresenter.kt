package com.velmero.message.attention

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.event.ApiResult
import com.velmero.app.server.ServerConfig
import com.velmero.common.http.HttpClient
import com.velmero.message.data.entity.Follower
import com.scwang.smart.refresh.layout.api.RefreshLayout
import v.a.l.c
import x.b0_2

/**
 * Pages followed users 20 at a time. pageNumber is the next page that loadMore will ask for.
 */
class AttentionPresenter(val view: AttentionView): AttentionContract.Presenter {
    val followers: MutableList<Follower> = mutableListOf()
    val disposables = v.a.k.a_2()
    val pageSize: Int = 20
    var pageNumber: Int = 1

    override fun start() {
        view.activity()?.lifecycle?.addObserver(this)

        // The URL ends with "pageNumber=" and the page is appended, e.g.
        // ...pageSize=20&pageNumber=1.
        val url = "${ServerConfig.userHost}/relation/follow/users?pageSize=${pageSize}&pageNumber="
        val api = HttpClient.getSingleRequest(b0_2.a_2(), url + 1, Array<Follower>::class.java)
        // subscribed with an onNext handler only; errors go to the default handler
        disposables.b(api
                .l(v.a.j.a.a_2.b())
                .o(object: c<ApiResult<Array<Follower>>> {
                    override fun accept(data: ApiResult<Array<Follower>>) {
                        val result = data.data
                        // A null body leaves the list and pageNumber untouched, but the view is
                        // still updated.
                        if(result != null){
                            pageNumber++
                            followers.clear()
                            followers.addAll(result)
                        }
                        view.showFollowers(followers)
                    }

                }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
    }

    // Reloads the first page
    fun refresh(layout: RefreshLayout) {
        val url = "${ServerConfig.userHost}/relation/follow/users?pageSize=${pageSize}&pageNumber="
        val api = HttpClient.getSingleRequest(b0_2.a_2(), url + 1, Array<Follower>::class.java)
        disposables.b(api
                .l(v.a.j.a.a_2.b())
                .o(c<ApiResult<Array<Follower>>> { data ->
                    val result = data.data
                    if(result != null){
                        // Set rather than incremented: page 1 was just reloaded, so page 2 comes
                        // next however far loading had gone.
                        pageNumber = 2
                        followers.clear()
                        followers.addAll(result)
                    }
                    view.notifyDataChange(followers)
                    // Called even when data is null, so the refresh indicator always stops after a
                    // reply.
                    layout.finishRefresh()
                }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
    }

    // Appends the next page
    fun loadMore(layout: RefreshLayout) {
        val url = "${ServerConfig.userHost}/relation/follow/users?pageSize=${pageSize}&pageNumber="
        // With pageNumber 2 this asks for page 2, then pageNumber becomes 3.
        val api = HttpClient.getSingleRequest(b0_2.a_2(), url + pageNumber, Array<Follower>::class.java)
        disposables.b(api
                .l(v.a.j.a.a_2.b())
                .o(c<ApiResult<Array<Follower>>> { data ->
                    val result = data.data
                    if(result != null){
                        pageNumber++
                        followers.addAll(result)
                    }
                    view.notifyDataChange(followers)
                    // Called even when data is null, so the load-more indicator stops.
                    layout.finishLoadMore()
                }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
    }

    /**
     * The observed lifecycle is the host activity's, so this runs when the activity is destroyed,
     * not when the fragment view is.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun exit(){
        disposables.d()
    }
}
