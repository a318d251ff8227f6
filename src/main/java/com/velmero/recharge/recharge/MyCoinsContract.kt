/*
 * Declares the coins presenter: init and release bracket its lifetime, startRecharge begins
 * payment for one good.
 */
package com.velmero.recharge.recharge

import android.app.Activity

import com.velmero.common.mvp.BasePresenter
import com.velmero.recharge.data.entity.RechargeGood

interface MyCoinsContract {

    interface Presenter: BasePresenter {

        fun init()

        fun release()

        fun startRecharge(activity: Activity, rechargeGood: RechargeGood)
    }
}
