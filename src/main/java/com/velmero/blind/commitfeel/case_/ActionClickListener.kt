/*
 * Handles the album dialog's buttons: type 0 removes the photo at the dialog's position, refreshes
 * the adapter and closes the dialog, while type 1 only closes it.
 */
package com.velmero.blind.commitfeel.case_

import android.view.View

class ActionClickListener(private val type: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            // Delete the selected photo
            0 -> {
                (target as EditAlbumDialog).photos.removeAt(target.position)
                target.adapter.notifyDataSetChanged()
                target.dismiss()
            }
            1 -> (target as EditAlbumDialog).dismiss()
        }
    }
}
