package app.user.tag

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velmero.user.userinfo.usercase.TagViewHolder

/**
 * Checks or unchecks the tag of the row clicked; TagListHolder reads the checked tags back.
 */
class TagClickListener(private val holder: TagViewHolder, private val adapter: TagAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val tag = adapter.getTags()[position]
        if (!adapter.checkedTags.remove(tag)) {
            adapter.checkedTags.add(tag)
        }
        adapter.notifyItemChanged(position)
    }
}
