package com.velmero.message.visitor

import com.velmero.common.mvp.BasePresenter

/**
 * Declares the visitor presenter type as a BasePresenter that adds no members.
 */
interface VisitorContract {
    interface Presenter : BasePresenter
}
