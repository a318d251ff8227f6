/*
 * Declares the presenter contract for a login step, whose one method receives the user's submitted
 * text.
 */
package com.velmero.login.auth.fragment

import com.velmero.common.mvp.BasePresenter

interface LoginContract {

    interface Presenter : BasePresenter {

        // 提交用户的输入
        fun submitInput(input: String)

    }

}
