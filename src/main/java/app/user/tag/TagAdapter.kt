/*
 * Shows a list of tag strings in a RecyclerView and marks those found in checkedTags with a
 * visible check view and the checked color. Each row created here gets a TagClickListener that
 * holds the row's holder and this adapter. checkedTags is public, and TagListHolder reads it as
 * the current selection.
 */
package app.user.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velmero.user.R
import com.velmero.user.userinfo.usercase.TagViewHolder

class TagAdapter(
    private val context: Context,
    private val tags: MutableList<String>,
    val checkedTags: MutableList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun getTags(): MutableList<String> = tags

    private val normalColor: Int
    private val checkedColor: Int

    init {
        // The two colors are resolved once at construction, not on every bind.
        normalColor = context.resources.getColor(R.color.edit_info_feature_tag)
        checkedColor = context.resources.getColor(R.color.edit_info_feature_tag_check)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tvHolder = holder as TagViewHolder
        val tag = tags[position]

        // Both branches set the visibility and the color, because a recycled holder keeps whatever
        // the previous row set.
        if (checkedTags.contains(tag)) {
            tvHolder.check.visibility = View.VISIBLE
            tvHolder.text.setTextColor(checkedColor)
        } else {
            tvHolder.check.visibility = View.GONE
            tvHolder.text.setTextColor(normalColor)
        }
        tvHolder.text.text = tag
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        LayoutInflater.from(context).inflate(R.layout.item_edit_feature_tag_list, parent, false).let {
            val holder = TagViewHolder(it)
            it.setOnClickListener(TagClickListener(holder, this))
            return@let holder
        }

    override fun getItemCount(): Int = tags.size
}
