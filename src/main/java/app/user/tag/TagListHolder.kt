/*
 * Reads the checked tags of the RecyclerView's TagAdapter as a copied list on each access.
 */
package app.user.tag

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class TagListHolder(val context: Context, val recyclerView: RecyclerView) {
    val tags: List<String>
        get() = (recyclerView.adapter as TagAdapter).checkedTags.toList()
}
