/*
 * Groups the user info Presenter interface, which adds nothing to BasePresenter.
 */
package com.velmero.user.userinfo

import com.velmero.common.mvp.BasePresenter

interface UserInfoContract {
    interface Presenter: BasePresenter {
    }
}
