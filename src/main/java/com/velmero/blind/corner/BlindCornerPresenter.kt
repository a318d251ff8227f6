/*
 * Loads the carousel banners and the paged items for the corner screen and pushes them to
 * CornerView. banners is the one list handed to the view's adapter, so start and refresh clear and
 * refill it in place, while loadMore appends to it. page holds the next page number to request.
 * Responses are observed on the main thread, and every subscription is kept in disposables, which
 * release clears.
 */
package com.velmero.blind.corner

import com.velmero.blind.entity.BlindBanner
import com.velmero.common.http.HttpClient
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.corner.CornerBannerConsumer
import app.corner.CornerView
import app.event.ApiResult
import app.server.ServerHosts
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import okhttp3.Request
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

class BlindCornerPresenter(var view: CornerView) : BlindCornerContract.Presenter {
    /**
     * Collects every request subscription so that release can dispose all of them at once.
     */
    val disposables = CompositeDisposable()
    /**
     * The view's adapter keeps this same instance, so it is only cleared and refilled, never
     * replaced.
     */
    val banners = ArrayList<BlindBanner>();
    /**
     * Next page to request; it becomes 2 after page 1 loads, and each non-null load-more response
     * adds one.
     */
    var page = 1;

    override fun loadMore(message: RefreshLayout) {
        var request = Request.Builder()
            .url("${ServerHosts.playHost}/blind/recommend/page?pageNumber=$page")
            .get()
            .build()
        disposables.add(
            HttpClient.request(request, Array<BlindBanner>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ApiResult<*>> {
                    override fun accept(result: ApiResult<*>) {
                        // Null data leaves page and banners untouched. An empty array still adds
                        // one to page and notifies the view; for example, with page 2, a 10-item
                        // response makes page 3 and adds 10 items.
                        var list = result.data as Array<BlindBanner>?;
                        list?.let { array ->
                            page += 1;
                            banners.addAll(array)
                            view.notifyDataChange(banners)
                        }
                        val array = result.data as Array<BlindBanner>?;
                        // The layout gets three distinct calls: finishLoadMore(false) for null data,
                        // finishLoadMoreWithNoMoreData() for an empty page, and finishLoadMore(true)
                        // otherwise.
                        if (array == null) {
                            (message as SmartRefreshLayout).finishLoadMore(false);
                        } else {
                            if (array!!.isEmpty()) {
                                (message as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
                            } else {
                                (message as SmartRefreshLayout).finishLoadMore(true);
                            }
                        }
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    override fun refresh(message: RefreshLayout) {
        var request = Request.Builder()
            .url("${ServerHosts.playHost}/blind/recommend/page?pageNumber=1")
            .get()
            .build()
        disposables.add(
            HttpClient.request(request, Array<BlindBanner>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ApiResult<*>> {
                    override fun accept(result: ApiResult<*>) {
                        var list = result.data as Array<BlindBanner>?;
                        list?.let { array ->
                            page = 2;
                            banners.clear();
                            banners.addAll(array)
                            view.notifyDataChange(banners)
                        }
                        (message as SmartRefreshLayout).finishRefresh(result.data != null);
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    override fun start() {
        var bannerRequest = Request.Builder()
            .url("${ServerHosts.playHost}/blind/recommend/banner")
            .get()
            .build()
        // The banner response goes to CornerBannerConsumer, which is given this presenter.
        disposables.add(
            HttpClient.request(bannerRequest, Array<BlindBanner>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CornerBannerConsumer<Any>(this),
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        )

        var request = Request.Builder()
            .url("${ServerHosts.playHost}/blind/recommend/page?pageNumber=1")
            .get()
            .build()
        disposables.add(
            HttpClient.request(request, Array<BlindBanner>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ApiResult<*>> {
                    override fun accept(result: ApiResult<*>) {
                        var list = result.data as Array<BlindBanner>?;
                        list?.let { array ->
                            page = 2;
                            banners.clear()
                            banners.addAll(array)
                        }
                        // This is called even when data is null, so a failed first load shows the
                        // empty view. An empty first page leaves the adapter unset, and
                        // notifyDataChange later builds the list instead.
                        view.showBlindCornerList(banners)
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    override fun release() {
        // clear() disposes every subscription but leaves the container usable for new requests.
        disposables.clear();
    }
}
