package com.velmero.blind.corner

import com.velmero.common.mvp.BasePresenter
import d.w.a.b.b.a.f

interface BlindCornerContract {

    /**
     * message is the refresh layout; the presenter casts it to SmartRefreshLayout to report
     * results.
     */
    interface Presenter : BasePresenter {
        fun refresh(message: f)
        fun loadMore(message: f)
        fun release()
    }
}
