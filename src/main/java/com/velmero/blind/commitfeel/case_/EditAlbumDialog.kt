/*
 * Bottom pop-up for one album photo. It keeps the adapter, the photos list and the photo's
 * position. Its delete and cancel buttons pass the dialog itself to ActionClickListener, which
 * reads those fields to remove the photo, refresh the grid and close.
 */
package com.velmero.blind.commitfeel.case_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velmero.blind.R
import com.velmero.common.ui.dialog.BaseBottomPopDialog

class EditAlbumDialog(
    val adapter: EditAlbumAdapter,
    val photos: MutableList<String>,
    val position: Int
) : BaseBottomPopDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.dialog_commit_blind_feel_album,
            container
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The buttons are looked up here because requireView() only works after onCreateView has
        // returned the inflated view.
        val btnEdit = requireView().findViewById<TextView>(R.id.dialog_btn_del)
        btnEdit.setOnClickListener(ActionClickListener(0, this))
        val btnClose = requireView().findViewById<TextView>(R.id.dialog_btn_cancel)
        btnClose.setOnClickListener(ActionClickListener(1, this))
    }
}
