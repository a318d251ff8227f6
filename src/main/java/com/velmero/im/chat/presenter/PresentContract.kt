/*
 * Declares the abstract presenter type for the present feature.
 */
package com.velmero.im.chat.presenter

import com.velmero.common.mvp.BasePresenter

interface PresentContract {
    abstract class Presenter : BasePresenter
}
