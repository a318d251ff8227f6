/*
 * Declares the relation screen's presenter contract, adding nothing beyond BasePresenter.
 */
package com.velmero.relation

import com.velmero.common.mvp.BasePresenter

interface RelationContract {

    interface Presenter : BasePresenter
}
