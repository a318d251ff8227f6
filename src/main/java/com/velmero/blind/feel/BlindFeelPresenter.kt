/*
 * Fetches an event's BlindAllInfo over HTTP and passes it to the view on the main thread. loadInfo
 * shows a loading dialog and adds the request's subscription to a CompositeDisposable. On success
 * it hides the dialog and calls showBlindInfo. dispose clears that container, and the view calls
 * it when it is destroyed.
 */
package com.velmero.blind.feel

import app.feel.BlindFeelView
import app.server.ServerHosts
import app.event.ApiResult
import com.velmero.blind.entity.BlindAllInfo
import com.velmero.common.http.HttpClient
import okhttp3.Request
import lib.ui.widget.dialog.loading.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

class BlindFeelPresenter(private val view: BlindFeelView) : BlindFeelContract.Presenter {

    private val disposables = CompositeDisposable()

    override fun start() {

    }

    override fun loadInfo(id: String) {
        view.activity()?.let {
            LoadingDialog.showLoading(it)
        }

        // The URL puts the id in a query parameter; for example, id 42 gives playHost +
        // "/blind/event/info?id=42".
        this.disposables.add(HttpClient.request(Request.Builder()
                .url("${ServerHosts.playHost}/blind/event/info?id=$id").build(),
                BlindAllInfo::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiResult<BlindAllInfo>> { s ->
                    LoadingDialog.hideLoading()
                    // A result whose data is null still hides the dialog but leaves the view
                    // unchanged.
                    val requestInfo = s.data
                    requestInfo?.let {
                        view.showBlindInfo(it as BlindAllInfo)
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    override fun dispose() {
        // clear disposes the current subscriptions but keeps the container usable, so loadInfo
        // still works after this call.
        this.disposables.clear()
    }

}
