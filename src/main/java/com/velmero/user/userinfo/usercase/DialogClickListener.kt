/*
 * Runs one of four edit actions on an EditAlbumDialog when a dialog button is tapped, chosen by
 * the action code given at construction. Each branch changes the dialog's shared pictures list or
 * launches the picker, then closes the dialog.
 */
package com.velmero.user.userinfo.usercase

import android.view.Gravity
import android.view.View
import android.widget.Toast
import app.util.AppContext
import app.imagepicker.ImagePickerHelper
import com.velmero.user.R

/**
 * target is typed Any, but every branch casts it to EditAlbumDialog, so any other object fails
 * with a ClassCastException on click.
 */
internal class DialogClickListener constructor(private val action: Int,private val target: Any) : View.OnClickListener {


    override fun onClick(v: View) {
        when (action) {
            DEFAULT_HEAD_ACTION -> {
                val dialog = target as EditAlbumDialog
                // Moves the chosen picture to the front; the old head stays in the album, now at
                // index 1. For [A,B,C] with position 2 this gives [C,A,B].
                dialog.pictures.add(0, dialog.pictures.removeAt(dialog.position))
                // The grid shares this list, so it must redraw every cell after the reorder.
                target.adapter.notifyDataSetChanged()
                target.dismiss()
            }
            UPDATE_HEAD_ACTION -> {
                (target as EditAlbumDialog).dismiss()
                // Crop mode and request code 102 are set on the shared helper before
                // startImageGrid runs, so the picker launch uses them.
                ImagePickerHelper.picker.isCrop = true
                ImagePickerHelper.requestCode = 102
                ImagePickerHelper.startImageGrid(target.activity)
            }
            DELETE_ACTION -> {
                val position = (target as EditAlbumDialog).position
                // Position 0 is the head picture, which is never removed; a centred toast is shown
                // instead.
                if (position == 0) {
                    target.dismiss()
                    val toast = Toast.makeText(AppContext.context, R.string.user_info_only_one_pic_del, Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } else {
                    // Later pictures shift down one: [A,B,C] with position 1 becomes [A,C].
                    target.pictures.removeAt(position)
                    target.adapter.notifyDataSetChanged()
                    target.dismiss()
                }
            }
            CANCEL_ACTION -> (target as EditAlbumDialog).dismiss()
        }
    }

    /**
     * Action codes given by EditAlbumDialog; a code outside these four does nothing, because the
     * when has no else.
     */
    companion object {
        const val DEFAULT_HEAD_ACTION = 0x00
        const val UPDATE_HEAD_ACTION = 0x01
        const val DELETE_ACTION = 0x02
        const val CANCEL_ACTION = 0x03
    }
}
