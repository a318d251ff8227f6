/*
 * Declares the presenter operations the red bean history screen calls for loading, paging, time
 * formatting and cleanup.
 */
package com.velmero.recharge.history.redbean

import com.velmero.common.mvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout

interface MyRedBeanHistoryContract {

    interface Presenter : BasePresenter {

        fun refresh(refreshLayout: RefreshLayout)

        fun loadMore(refreshLayout: RefreshLayout)

        fun formatTime(time: Long): String

        fun release()
    }

}
