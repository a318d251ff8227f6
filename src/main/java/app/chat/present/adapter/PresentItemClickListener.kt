/*
 * Forwards a tap on one present cell to the adapter's clickListener, if one is set, with the
 * PresentInfo bound at construction.
 */
package app.chat.present.adapter

import android.view.View
import com.velmero.im.chat.adapter.PresentPagerAdapter
import com.velmero.im.entity.PresentInfo

class PresentItemClickListener(
    private val adapter: PresentPagerAdapter,
    private val info: PresentInfo
) : View.OnClickListener {
    override fun onClick(_view: View) {
        adapter.clickListener?.invoke(_view, info)
    }
}
