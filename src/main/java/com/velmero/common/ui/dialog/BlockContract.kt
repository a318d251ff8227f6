/*
 * Holder for the block dialog's presenter type, which adds nothing to BasePresenter.
 */
package com.velmero.common.ui.dialog

import com.velmero.common.mvp.BasePresenter

class BlockContract {
    abstract class Presenter : BasePresenter
}
