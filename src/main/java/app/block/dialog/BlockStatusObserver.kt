/*
 * Observer that keeps the block button of a BlockDialog in step with the latest relation state. A
 * blocked state shows the unblock text in color_ff5858, and anything else shows the block text in
 * color_333333.
 */
package app.block.dialog

import android.widget.TextView
import androidx.lifecycle.Observer
import app.util.AppContext
import com.velmero.common.R
import com.velmero.common.entity.RelationInfo
import com.velmero.common.ui.dialog.BlockDialog

class BlockStatusObserver<T>(private val dialog: BlockDialog) : Observer<T> {
    override fun onChanged(t: T?) {
        // T must be a RelationInfo at runtime or this cast throws. A null value falls into the
        // not-blocked branch.
        val info = t as RelationInfo?
        if (info != null && info.block) {
            // requireView throws if the dialog has no view yet, so changes must arrive only while
            // its view exists.
            dialog.requireView().findViewById<TextView>(R.id.tv_block).text = "取消拉黑"
            dialog.requireView().findViewById<TextView>(R.id.tv_block).setTextColor(AppContext.context.resources.getColor(R.color.color_ff5858))
        } else {
            dialog.requireView().findViewById<TextView>(R.id.tv_block).text = "拉黑"
            dialog.requireView().findViewById<TextView>(R.id.tv_block).setTextColor(AppContext.context.resources.getColor(R.color.color_333333))
        }
    }
}
