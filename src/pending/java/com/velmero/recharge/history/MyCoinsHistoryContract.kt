package com.velmero.recharge.history

import com.velmero.common.mvp.BasePresenter

import d.w.a.b.b.a.f

/**
 * refresh reloads page one, and loadMore requests the presenter's tracked next page.
 */
interface MyCoinsHistoryContract {
    interface Presenter : BasePresenter {
        fun refresh(refreshLayout: f)
        fun loadMore(refreshLayout: f)
        fun formatTime(time: Long): String
        fun release()
    }
}
