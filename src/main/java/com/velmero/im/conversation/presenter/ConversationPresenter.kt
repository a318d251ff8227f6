/*
 * Fetches the banner list for the conversation screen and hands it to the view. start runs
 * loadBanners, which sends a GET to the banner path on the base host. It switches to the main
 * thread and passes any returned array to the view as a list.
 */
package com.velmero.im.conversation.presenter

import app.server.ServerHosts
import app.conversation.view.ConversationView
import com.velmero.common.http.HttpClient
import com.velmero.im.entity.BannerInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Request

class ConversationPresenter(val view: ConversationView) : ConversationContract.Presenter() {

    /**
     * Holds each banner request's subscription.
     */
    private val disposables = CompositeDisposable()

    override fun start() {
        loadBanners()
    }

    fun loadBanners() {
        val request = Request.Builder()
            .url(ServerHosts.baseUrl + "/blind/banner")
            .get()
            .build()
        disposables.add(HttpClient.request(request, Array<BannerInfo>::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A response whose data is null leaves the view untouched.
                it.data?.let { banners ->
                    view.showBanners(banners.toList())
                }
            })
    }

}
