/*
 * Declares what the coin history presenter offers its screen: refresh and load-more driven by a
 * refresh layout, time formatting, and release of pending work.
 */
package com.velmero.recharge.history

import com.velmero.common.mvp.BasePresenter

import com.scwang.smart.refresh.layout.api.RefreshLayout

interface MyCoinsHistoryContract {
    interface Presenter : BasePresenter {
        fun refresh(refreshLayout: RefreshLayout)
        fun loadMore(refreshLayout: RefreshLayout)
        fun formatTime(time: Long): String
        fun release()
    }
}
