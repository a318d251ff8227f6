/*
 * Presenter contract for the profile screen: load user info, drop subscriptions, and report the
 * stored block count.
 */
package com.velmero.me

import com.velmero.common.mvp.BasePresenter

interface MeContract {

    interface Presenter : BasePresenter {

        fun loadUserInfo()

        fun unsubscribe()

        fun getBlockCount(): Int
    }

}
