/*
 * Declares the home screen presenter type, adding nothing beyond BasePresenter.
 */
package com.talletra.home

import com.velmero.common.mvp.BasePresenter

interface HomeContract {
    interface Presenter : BasePresenter
}
