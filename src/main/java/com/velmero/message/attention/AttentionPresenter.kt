/*
 * Loads the followed-users list page by page from the user host into followers, a list handed to
 * the view. start and refresh both fetch page 1, replace the list and set pageNumber to 2, while
 * loadMore fetches pageNumber and appends, so pageNumber names the next page to request. Results
 * are handled on the main thread: start reports through showFollowers, the others through
 * notifyDataChange before ending the layout's animation. start also registers the presenter as a
 * lifecycle observer so that exit clears pending requests on destroy.
 */
package com.velmero.message.attention

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.event.ApiResult
import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import com.velmero.message.data.entity.Follower
import message.attention.AttentionView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.functions.Consumer
import okhttp3.Request
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions

class AttentionPresenter(val view: AttentionView): AttentionContract.Presenter {
    /**
     * Mutated in place and never reassigned, because the view's adapter is built over this
     * instance.
     */
    val followers: MutableList<Follower> = mutableListOf()
    val disposables = CompositeDisposable()
    val pageSize: Int = 20
    /**
     * Next page for loadMore: after start loads page 1 it is 2, and a successful loadMore requests
     * page 2 and moves it to 3.
     */
    var pageNumber: Int = 1

    override fun start() {
        view.activity()?.lifecycle?.addObserver(this)

        // The page number goes last, so url + 1 ends in pageNumber=1.
        val url = "${ServerHosts.userHost}/relation/follow/users?pageSize=${pageSize}&pageNumber="
        val api = HttpClient.request(Request.Builder().url(url + 1).build(), Array<Follower>::class.java)
        // subscribed with an onNext handler only; errors go to the default handler
        disposables.add(api
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Consumer<ApiResult<Array<Follower>>> {
                    override fun accept(data: ApiResult<Array<Follower>>) {
                        val result = data.data
                        if(result != null){
                            pageNumber = 2
                            followers.clear()
                            followers.addAll(result)
                        }
                        // Called even when data is null, so the view still renders the current,
                        // possibly empty, list.
                        view.showFollowers(followers)
                    }

                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    // Reloads the first page
    fun refresh(layout: RefreshLayout) {
        val url = "${ServerHosts.userHost}/relation/follow/users?pageSize=${pageSize}&pageNumber="
        val api = HttpClient.request(Request.Builder().url(url + 1).build(), Array<Follower>::class.java)
        disposables.add(api
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiResult<Array<Follower>>> { data ->
                    val result = data.data
                    if(result != null){
                        pageNumber = 2
                        followers.clear()
                        followers.addAll(result)
                    }
                    // Only a change notice, because the adapter was already built over followers
                    // by showFollowers.
                    view.notifyDataChange(followers)
                    layout.finishRefresh()
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    // Appends the next page
    fun loadMore(layout: RefreshLayout) {
        val url = "${ServerHosts.userHost}/relation/follow/users?pageSize=${pageSize}&pageNumber="
        val api = HttpClient.request(Request.Builder().url(url + pageNumber).build(), Array<Follower>::class.java)
        disposables.add(api
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiResult<Array<Follower>>> { data ->
                    val result = data.data
                    if(result != null){
                        // Advanced only when data came back, so after a null result the same page
                        // is requested again.
                        pageNumber++
                        followers.addAll(result)
                    }
                    view.notifyDataChange(followers)
                    layout.finishLoadMore()
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun exit(){
        // clear disposes pending requests but leaves the container usable for later ones, unlike
        // dispose.
        disposables.clear()
    }
}
