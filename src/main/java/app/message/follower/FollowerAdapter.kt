/*
 * Binds followers to RecyclerView rows, one per list entry. Each row shows the nickname, a
 * labelled id, an intimacy reading and a rounded avatar, and gets a row click listener carrying
 * the follower. The holder's views are used without null checks, so each one must exist in the
 * inflated attention layout.
 */
package app.message.follower

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import com.velmero.message.R
import com.velmero.message.data.entity.Follower
import com.dorvinia.cylavik.library.ImageLoaderOptions

internal class FollowerAdapter(
    private val activity: Activity,
    private val followers: MutableList<Follower>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Avatar corner radius in pixels, read from resources once when the adapter is built.
     */
    private val itemRadius: Int =
        activity.resources.getDimensionPixelSize(R.dimen.message_list_item_radius)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as AttentionViewHolder
        val follower = followers[position]
        holder.nameText.text = follower.nickname
        holder.idText.text = "欢聊号: ${follower.band}"
        // A value of 12 shows "12℃". Zero or below sets an empty string, so a recycled holder
        // never keeps the reading of the item it showed before.
        holder.intimacyText.text = if (follower.intimacyValue > 0) StringBuilder().run {
            append(follower.intimacyValue)
            append('℃')
            toString()
        } else {
            ""
        }
        ImageLoaderProvider.getInstance().loader
            .displayImage(
                follower.portrait,
                holder.headImage,
                ImageLoaderOptions.Builder().roundedCorners(itemRadius).build()
            )
        holder.itemView.setOnClickListener(AttentionItemClickListener(follower))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AttentionViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.message_item_attention,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return followers.size
    }

}
