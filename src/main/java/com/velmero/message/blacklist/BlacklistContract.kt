/*
 * Declares the presenter contract for the blocked-users screen, with nothing beyond BasePresenter.
 */
package com.velmero.message.blacklist

import com.velmero.common.mvp.BasePresenter

interface BlacklistContract {
    interface Presenter: BasePresenter{

    }
}
