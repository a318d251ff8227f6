/*
 * Declares the presenter contract used for the bottom input area.
 */
package com.velmero.im.chat.presenter

import com.velmero.common.mvp.BasePresenter

interface BottomInputContract {
    interface Presenter : BasePresenter
}
