/*
 * Declares the presenter side of the auth flow: login by phone and code, storing a header image,
 * gender and name, and handling refresh and the back key.
 */
package com.velmero.login.auth

import com.velmero.common.mvp.BasePresenter
import com.lzy.imagepicker.bean.ImageItem

interface AuthContract {
    interface Presenter : BasePresenter {

        fun refreshState()

        fun handleBackPress()

        fun login(phone: String, code: String)

        fun setHeader(item: ImageItem)

        fun getHeader(): ImageItem?

        fun setGender(gender: Int)

        fun setName(name: String)
    }
}
