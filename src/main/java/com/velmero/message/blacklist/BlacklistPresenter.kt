/*
 * Loads the blocked-users list page by page from the user host into blacklist, a list handed to
 * the view, and asks for confirmation before an entry is removed. start fetches page 1 and
 * appends, refresh fetches page 1 and replaces the list, and loadMore fetches pageNumber and
 * appends. After each load that returns data, pageNumber names the next page to request. Responses
 * are handled on the main thread and passed to the view, and start registers the presenter as a
 * lifecycle observer so exit clears pending requests on destroy.
 */
package com.velmero.message.blacklist

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.event.ApiResult
import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import com.velmero.message.R
import com.velmero.message.data.entity.Blacklist
import message.blacklist.BlacklistCancelDialogListener
import message.blacklist.BlacklistDeleteDialogListener
import message.blacklist.BlacklistView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.functions.Consumer
import okhttp3.Request
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions

class BlacklistPresenter(val view: BlacklistView): BlacklistContract.Presenter{
    /**
     * Mutated in place and never reassigned, because the view's adapter is built over this
     * instance and deleteAction indexes it.
     */
    val blacklist: MutableList<Blacklist> = mutableListOf()
    val disposables = CompositeDisposable()
    val pageSize: Int = 20
    /**
     * Next page for loadMore: after the first page it is 2, and a successful loadMore requests
     * page 2 and moves it to 3.
     */
    var pageNumber: Int = 1

    // Asks for confirmation before removing the entry at the given position
    val deleteAction: (Int) -> Unit
        get() = { position ->
            val activity = view.activity()
            if(activity != null){
                // The position must match the list the adapter renders; the dialog listener
                // receives the entry, this presenter and that position.
                val delBlacklist = blacklist[position]
                // This lambda removes nothing itself; it only shows the confirmation dialog, and
                // does nothing when the view has no activity.
                AlertDialog.Builder(activity)
                    .setTitle("你确定要将${delBlacklist.nickname}移除黑名单吗")
                    .setPositiveButton(R.string.ok, BlacklistDeleteDialogListener(delBlacklist, this, position))
                    .setNegativeButton(R.string.cancel, BlacklistCancelDialogListener.INSTANCE)
                    .create().show()
            }
        }

    override fun start() {
        view.activity()?.lifecycle?.addObserver(this)

        // The page number goes last, so url + 1 ends in pageNumber=1.
        val url = "${ServerHosts.userHost}/relation/block/users?pageSize=${pageSize}&pageNumber="
        val api = HttpClient.request(Request.Builder().url(url + 1).build(), Array<Blacklist>::class.java)
        // subscribed with an onNext handler only; errors go to the default handler
        disposables.add(api
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Consumer<ApiResult<Array<Blacklist>>> {
                    override fun accept(t: ApiResult<Array<Blacklist>>) {
                        val result = t.data
                        if(result != null){
                            // start appends and increments rather than clearing and setting 2, so
                            // it matches refresh only on a fresh list with pageNumber 1: if 20
                            // rows arrive, pageNumber becomes 2.
                            pageNumber++
                            blacklist.addAll(result)
                        }
                        // Called even on null data, so an empty list still shows the empty
                        // indicator.
                        view.showBlacklist(blacklist)
                    }

                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    // Reloads the first page
    fun refresh(layout: RefreshLayout) {
        val url = "${ServerHosts.userHost}/relation/block/users?pageSize=${pageSize}&pageNumber="
        val api = HttpClient.request(Request.Builder().url(url + 1).build(), Array<Blacklist>::class.java)
        disposables.add(api
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiResult<Array<Blacklist>>> { t ->
                    val result = t.data
                    if(result != null){
                        // Set to 2 rather than incremented, so loadMore continues from page 2
                        // however far it had advanced before.
                        pageNumber = 2
                        blacklist.clear()
                        blacklist.addAll(result)
                    }
                    // notifyDataChange builds the adapter if the first load attached none.
                    view.notifyDataChange(blacklist)
                    layout.finishRefresh()
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    // Appends the next page
    fun loadMore(layout: RefreshLayout) {
        val url = "${ServerHosts.userHost}/relation/block/users?pageSize=${pageSize}&pageNumber="
        val api = HttpClient.request(Request.Builder().url(url + pageNumber).build(), Array<Blacklist>::class.java)
        disposables.add(api
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiResult<Array<Blacklist>>> { t ->
                    val result = t.data
                    if(result != null){
                        // Advanced only when data came back, so after a null result the same page
                        // is requested again.
                        pageNumber++
                        blacklist.addAll(result)
                    }
                    view.notifyDataChange(blacklist)
                    layout.finishLoadMore()
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun exit(){
        // clear disposes pending requests but leaves the container usable, unlike dispose.
        disposables.clear()
    }

}
