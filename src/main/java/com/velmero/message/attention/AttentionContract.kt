/*
 * Declares the presenter contract for the followed-users screen, with nothing beyond
 * BasePresenter.
 */
package com.velmero.message.attention

import com.velmero.common.mvp.BasePresenter

interface AttentionContract {
    interface Presenter: BasePresenter{

    }
}
