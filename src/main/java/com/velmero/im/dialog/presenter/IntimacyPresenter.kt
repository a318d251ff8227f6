package com.velmero.im.dialog.presenter

import app.dialog.intimacy.IntimacyDialogView
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the dialog view it drives; its only other state is the disposables of its requests.
 */
class IntimacyPresenter(val view: IntimacyDialogView): IntimacyContract.Presenter() {


    val disposables = CompositeDisposable()

    override fun start() {
    }


}
