/*
 * Declares the presenter calls the corner screen makes: refresh, load more (each given the layout
 * to finish), and release.
 */
package com.velmero.blind.corner

import com.velmero.common.mvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout

interface BlindCornerContract {

    interface Presenter : BasePresenter {
        fun refresh(message: RefreshLayout)
        fun loadMore(message: RefreshLayout)
        fun release()
    }
}
