/*
 * Shows visitors in a RecyclerView. Each row, indexed by adapter position, gets the nickname, a
 * labelled id and a rounded avatar, plus a click listener that carries that visitor. The list is
 * read-only here, and its size is the row count.
 */
package app.message.visitor2

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import com.velmero.message.R
import com.velmero.message.data.entity.Visitor
import com.dorvinia.cylavik.library.ImageLoaderOptions

internal class VisitorAdapter(
    private val activity: Activity,
    private val visitors: List<Visitor>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Pixel radius for avatar corners, computed once and shared by all rows.
     */
    private val itemRadius: Int =
        activity.resources.getDimensionPixelSize(R.dimen.message_list_item_radius)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as VisitorViewHolder
        val visitor = visitors[position]
        // The text views are optional on the holder; a null one is simply not filled.
        holder.nameText?.text = visitor.nickname
        holder.idText?.text = "欢聊号: ${visitor.band}"
        ImageLoaderProvider.getInstance().loader
            .displayImage(
                visitor.portrait,
                holder.headImage,
                ImageLoaderOptions.Builder().roundedCorners(itemRadius).build()
            )
        holder.itemView.setOnClickListener(VisitorItemClickListener(visitor))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout, so viewType is ignored.
        return VisitorViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.message_item_visitor,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return visitors.size
    }
}
