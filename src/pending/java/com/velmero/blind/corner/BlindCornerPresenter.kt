package com.velmero.blind.corner

import com.velmero.blind.entity.BlindBanner
import com.velmero.common.http.HttpClient
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.corner.CornerBannerConsumer
import app.corner.CornerView
import app.event.ApiResult
import app.server.ServerConfig2
import d.w.a.b.b.a.f
import v.a.k.a_2
import v.a.l.c
import x.b0_2

/**
 * banners is the single list the activity's adapter shows; page is the next page to request.
 */
class BlindCornerPresenter(var view: CornerView) : BlindCornerContract.Presenter {
    val disposables = a_2()
    val banners = ArrayList<BlindBanner>();
    /**
     * Starts at 1, becomes 2 once page 1 arrives, then goes up by one per non-null load-more
     * result.
     */
    var page = 1;

    override fun loadMore(message: f) {
        var request = b0_2.a_2()
            .f("${ServerConfig2.playHost}/blind/recommend/page?pageNumber=$page")
            .b()
            .a()
        disposables.b(
            HttpClient.request(request, Array<BlindBanner>::class.java)
                .l(v.a.j.a.a_2.b())
                .o(object : c<ApiResult> {
                    override fun accept(result: ApiResult) {
                        // Null data leaves page unchanged, so the next load-more asks for the same
                        // page again.
                        var list = result.data as Array<BlindBanner>?;
                        list?.let { array ->
                            page += 1;
                            banners.addAll(array)
                            view.notifyDataChange(banners)
                        }
                        val array = result.data as Array<BlindBanner>?;
                        // The layout gets three distinct calls: i(false) for null data, j() for an
                        // empty page, and i(true) otherwise.
                        if (array == null) {
                            (message as SmartRefreshLayout).i(false);
                        } else {
                            if (array!!.isEmpty()) {
                                (message as SmartRefreshLayout).j()
                            } else {
                                (message as SmartRefreshLayout).i(true);
                            }
                        }
                    }
                }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3)
        )
    }

    override fun refresh(message: f) {
        // Always reloads page 1 and replaces the list, so the next load-more asks for page 2.
        var request = b0_2.a_2()
            .f("${ServerConfig2.playHost}/blind/recommend/page?pageNumber=1")
            .b()
            .a()
        disposables.b(
            HttpClient.request(request, Array<BlindBanner>::class.java)
                .l(v.a.j.a.a_2.b())
                .o(object : c<ApiResult> {
                    override fun accept(result: ApiResult) {
                        var list = result.data as Array<BlindBanner>?;
                        list?.let { array ->
                            page = 2;
                            banners.clear();
                            banners.addAll(array)
                            view.notifyDataChange(banners)
                        }
                        (message as SmartRefreshLayout).l(result.data != null);
                    }
                }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3)
        )
    }

    /**
     * Sends the banner and first-page requests separately; neither waits for the other.
     */
    override fun start() {
        var bannerRequest = b0_2.a_2()
            .f("${ServerConfig2.playHost}/blind/recommend/banner")
            .b()
            .a()
        disposables.b(
            HttpClient.request(bannerRequest, Array<BlindBanner>::class.java)
                .l(v.a.j.a.a_2.b())
                .o(
                    CornerBannerConsumer(this),
                    v.a.m.b.a_2.d_4,
                    v.a.m.b.a_2.b,
                    v.a.m.b.a_2.c_3
                )
        )

        var request = b0_2.a_2()
            .f("${ServerConfig2.playHost}/blind/recommend/page?pageNumber=1")
            .b()
            .a()
        disposables.b(
            HttpClient.request(request, Array<BlindBanner>::class.java)
                .l(v.a.j.a.a_2.b())
                .o(object : c<ApiResult> {
                    override fun accept(result: ApiResult) {
                        var list = result.data as Array<BlindBanner>?;
                        list?.let { array ->
                            page = 2;
                            banners.clear()
                            banners.addAll(array)
                        }
                        // Also runs when data is null, so an empty list makes the activity show
                        // its empty view.
                        view.showBlindCornerList(banners)
                    }
                }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3)
        )
    }

    override fun release() {
        // Called from the activity's onDestroy for every request added through disposables.
        disposables.d();
    }
}
