package com.velmero.im.dialog.presenter

import app.dialog.intimacy.IntimacyDialogView
import app.rx.disposable.DisposableBag

/**
 * Holds the dialog view it drives; its only other state is the disposable bag.
 */
class IntimacyPresenter(val view: IntimacyDialogView): IntimacyContract.Presenter() {


    val helper = DisposableBag()

    override fun start() {
    }


}
