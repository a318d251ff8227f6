/*
 * Shows blocked users in a RecyclerView, one row per list entry in list order. Each row gets the
 * nickname, a labelled id, a rounded avatar and two click listeners: one for the whole row and one
 * for the delete text. The list is held by reference, so changes made to it elsewhere appear only
 * once the adapter is notified.
 */
package app.message.blacklist

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import com.velmero.message.R
import com.velmero.message.data.entity.Blacklist
import com.dorvinia.cylavik.library.ImageLoaderOptions

internal class BlacklistAdapter(
    private val activity: Activity,
    private val blacklists: MutableList<Blacklist>,
    val onItemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Corner radius in pixels, read once from resources and reused for every avatar.
     */
    private val itemRadius: Int =
        activity.resources.getDimensionPixelSize(R.dimen.message_list_item_radius)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BlacklistViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.message_item_blacklist,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return blacklists.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Relies on onCreateViewHolder, which only ever builds BlacklistViewHolder, so the cast
        // holds for every bound row.
        val holder = holder as BlacklistViewHolder
        val blacklist = blacklists[position]
        holder.nameText.text = blacklist.nickname
        holder.idText.text = "欢聊号: ${blacklist.band}"
        ImageLoaderProvider.getInstance().loader
            .displayImage(
                blacklist.portrait,
                holder.headImage,
                ImageLoaderOptions.Builder().roundedCorners(itemRadius).build()
            )
        holder.itemLayout.setOnClickListener(BlacklistUserClickListener(blacklist))
        // The delete listener receives this adapter, the holder and the position as bound here, so
        // it can act on this particular row.
        holder.deleteText.setOnClickListener(
            BlacklistDeleteClickListener(
                this,
                holder,
                position
            )
        )
    }

}
