/*
 * Declares a Presenter contract that adds no members to BasePresenter.
 */
package com.velmero.user.userinfo.edit

import com.velmero.common.mvp.BasePresenter

interface  EditInformationContract {
    interface Presenter: BasePresenter{

    }
}
