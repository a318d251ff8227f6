/*
 * Declares the fans presenter type as a BasePresenter that adds no members.
 */
package com.velmero.message.fans

import com.velmero.common.mvp.BasePresenter

interface FansContract {
    interface Presenter : BasePresenter
}
