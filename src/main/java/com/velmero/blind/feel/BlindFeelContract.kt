/*
 * Presenter contract: loadInfo fetches an event by id; dispose cancels pending requests.
 */
package com.velmero.blind.feel

import com.velmero.common.mvp.BasePresenter

interface BlindFeelContract{

    interface Presenter : BasePresenter {

        fun loadInfo(id : String)

        fun dispose()
    }

}
