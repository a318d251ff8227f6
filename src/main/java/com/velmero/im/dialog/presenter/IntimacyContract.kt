/*
 * Presenter base for the intimacy dialog, adding no members to BasePresenter.
 */
package com.velmero.im.dialog.presenter

import com.velmero.common.mvp.BasePresenter

interface IntimacyContract {

    abstract class Presenter : BasePresenter {


    }
}
