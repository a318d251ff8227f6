/*
 * Declares the operations SettingActivity calls on its presenter, kept apart from the SettingView
 * callbacks the presenter makes back.
 */
package com.velmero.me.setting

import android.app.Activity
import android.content.Context
import com.velmero.common.mvp.BasePresenter

interface SettingContract {

    interface Presenter : BasePresenter {

        fun onClearCacheClick(context: Context)

        fun cleanCache(activity: Activity)

        fun loadPhoneNumber()

        fun loadCacheSize(context: Context)

        fun logout(activity: Activity)

    }

}
