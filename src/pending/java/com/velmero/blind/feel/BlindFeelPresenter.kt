package com.velmero.blind.feel

import app.feel.BlindFeelView
import app.server.ServerConfig2
import app.event.ApiResult
import com.velmero.blind.entity.BlindAllInfo
import com.velmero.common.http.HttpClient
import okhttp3.Request
import sdk.ui.extension.dialog.loading.CacheUtils

class BlindFeelPresenter(private val view: BlindFeelView) : BlindFeelContract.Presenter {

    private val disposables = v.a.k.a_2()

    override fun start() {

    }

    /**
     * Shows a loading dialog, requests the event info by id, then passes the result to the view.
     */
    override fun loadInfo(id: String) {
        view.activity()?.let {
            CacheUtils.showLoading(it)
        }

        // The request is added to disposables, so dispose() releases it along with any others.
        this.disposables.b(HttpClient.request(Request.Builder()
                .url("${ServerConfig2.playHost}/blind/event/info?id=$id").build(),
                BlindAllInfo::class.java)
                .l(v.a.j.a.a_2.b())
                .o(v.a.l.c<ApiResult<Any>> { s ->
                    CacheUtils.hideLoading()
                    // A response without data hides the loading dialog and leaves the screen
                    // unfilled.
                    val requestInfo = s.data
                    requestInfo?.let {
                        view.showBlindInfo(it as BlindAllInfo)
                    }
                }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
    }

    override fun dispose() {
        this.disposables.d()
    }

}
