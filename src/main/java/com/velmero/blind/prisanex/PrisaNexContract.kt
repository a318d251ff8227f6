/*
 * Presenter contract for the list screen: start comes from BasePresenter, and paging calls receive
 * the refresh layout so the presenter can end its animation.
 */
package com.velmero.blind.prisanex

import com.velmero.common.mvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout

interface PrisaNexContract {
    interface Presenter : BasePresenter {
        fun loadMore(refreshLayout: RefreshLayout)
        fun refresh(refreshLayout: RefreshLayout)
        fun release()
    }
}
