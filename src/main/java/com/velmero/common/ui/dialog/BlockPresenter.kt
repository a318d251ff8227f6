/*
 * Presenter for BlockView. It holds the view's Rx subscriptions in dataSource and lazily exposes
 * relationInfo from the RelationViewModel scoped to the view's fragment.
 */
package com.velmero.common.ui.dialog

import androidx.lifecycle.ViewModelProvider
import app.block.dialog.BlockView
import com.velmero.common.viewmodel.RelationViewModel
import io.reactivex.disposables.CompositeDisposable

class BlockPresenter(val view: BlockView) : BlockContract.Presenter() {

    val dataSource = CompositeDisposable()
    /**
     * Does nothing. The work starts from the view's onViewCreated instead.
     */
    override fun start() {

    }

    val liveData by lazy {
        ViewModelProvider(view.fragment).get(RelationViewModel::class.java).relationInfo
    }

}
