/*
 * Turns row clicks into ARouter navigation, passing the item id of the clicked row. Each branch
 * casts owner to BlindAdapter, so any other owner throws a ClassCastException on click. Kinds 0
 * and 2 start the editor for a result with code 1000 from the adapter's activity, which makes
 * PrisaNexActivity reload. Kind 1 just navigates, and unknown kinds do nothing.
 */
package com.velmero.blind.prisanex

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

// kind 0: write a feel, 1: open the feel detail, 2: edit the feel
class BlindItemClickListener(private val kind: Int, private val position: Int, private val owner: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = owner as BlindAdapter
                // The position is the one captured when the row was bound.
                val id = adapter.blinds[position].id
                // Request code 1000 is what PrisaNexActivity.onActivityResult checks to reload the
                // list.
                ARouter.getInstance().build("/blind/CommitBlindFeelActivity")
                    .withString("id", id).navigation(adapter.activity, 1000)
            }
            1 -> {
                val id = (owner as BlindAdapter).blinds[position].id
                // No request code is given here, so coming back from the detail screen does not
                // reload the list.
                ARouter.getInstance().build("/blind/blindFeelDetail")
                    .withString("id", id).navigation()
            }
            2 -> {
                val adapter = owner as BlindAdapter
                val id = adapter.blinds[position].id
                // Same route and request code as kind 0, so an edit reloads the list the same way
                // a first write does.
                ARouter.getInstance().build("/blind/CommitBlindFeelActivity")
                    .withString("id", id).navigation(adapter.activity, 1000)
            }
            else -> {
            }
        }
    }
}
