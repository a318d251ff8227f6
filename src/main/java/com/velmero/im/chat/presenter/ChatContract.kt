/*
 * Declares the abstract presenter type for the chat screen.
 */
package com.velmero.im.chat.presenter

import com.velmero.common.mvp.BasePresenter

interface ChatContract {
    abstract class Presenter : BasePresenter
}
