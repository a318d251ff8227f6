/*
 * A bottom pop dialog of edit actions for the album picture at a given position. It holds the same
 * activity, adapter and pictures list as the grid, so changes that DialogClickListener makes to
 * the list show in the grid once it is notified. The head picture (position 0) offers replacement
 * only. Any other position offers set-as-head and delete.
 */
package com.velmero.user.userinfo.usercase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.user.R

// activity is internal so that its getter does not clash with Fragment.getActivity()
internal class EditAlbumDialog(internal val activity: AppCompatActivity, val adapter: EditAlbumAdapter, val pictures: MutableList<String>, val position: Int) : BaseBottomPopDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // At the head, hide "set as head" and delete; the toast path in DELETE_ACTION handles
        // position 0 if delete is ever shown.
        if (position == 0) {
            requireView().findViewById<View>(R.id.dialog_btn_set_header).visibility = View.GONE
            requireView().findViewById<View>(R.id.dialog_btn_set_header_line).visibility = View.GONE
            requireView().findViewById<View>(R.id.dialog_btn_del).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.dialog_btn_update_header).visibility = View.GONE
            requireView().findViewById<View>(R.id.dialog_btn_set_update_line).visibility = View.GONE
            // Only a picture other than the head gets the set-as-head listener.
            requireView().findViewById<View>(R.id.dialog_btn_set_header).setOnClickListener(DialogClickListener(DialogClickListener.DEFAULT_HEAD_ACTION, this))
        }
        // These three listeners are attached in both cases; a view hidden with GONE takes no
        // clicks, so a hidden button's listener never fires.
        requireView().findViewById<View>(R.id.dialog_btn_update_header).setOnClickListener(DialogClickListener(DialogClickListener.UPDATE_HEAD_ACTION, this))
        requireView().findViewById<View>(R.id.dialog_btn_del).setOnClickListener(DialogClickListener(DialogClickListener.DELETE_ACTION, this))
        requireView().findViewById<View>(R.id.dialog_btn_cancel).setOnClickListener(DialogClickListener(DialogClickListener.CANCEL_ACTION, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_info_edit_album, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
