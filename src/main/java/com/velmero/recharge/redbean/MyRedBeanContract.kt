/*
 * Declares what the red bean screen asks of its presenter: load balance, withdraw, release.
 */
package com.velmero.recharge.redbean

import com.velmero.common.mvp.BasePresenter

interface MyRedBeanContract {
    interface Presenter : BasePresenter {
        fun loadBalance()
        fun withdraw()
        fun release()
    }
}
