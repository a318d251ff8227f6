package com.velmero.im.chat.presenter

import android.view.View
import app.chat.present.dialog.PresentDialog
import com.velmero.im.entity.PresentInfo

/**
 * Selects the tapped gift: it becomes the dialog's selectedGift and its item is the only one
 * marked selected.
 */
class PresentItemListener(private val dialog: PresentDialog) : (View, PresentInfo) -> Unit {
    private var selectedView: View? = null

    override fun invoke(view: View, info: PresentInfo) {
        selectedView?.isSelected = false
        view.isSelected = true
        selectedView = view
        dialog.selectedGift = info
    }
}
