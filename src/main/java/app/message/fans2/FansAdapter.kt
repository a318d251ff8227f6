/*
 * Binds a list of fans to RecyclerView rows, indexed by adapter position. Each row shows the
 * nickname, a labelled id, an optional intimacy reading and a rounded avatar, and gets a row click
 * listener built from the fan. The holder's text views are reached through safe calls, so a
 * missing view just leaves that field unset.
 */
package app.message.fans2

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import com.velmero.message.R
import com.velmero.message.data.entity.Fans
import com.dorvinia.cylavik.library.ImageLoaderOptions

internal class FansAdapter(private val activity: Activity, private val fans: List<Fans>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Avatar corner radius in pixels, resolved once per adapter and shared by all rows.
     */
    private val itemRadius: Int =
        activity.resources.getDimensionPixelSize(R.dimen.message_list_item_radius)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as FansViewHolder
        val fan = fans[position]
        holder.nameText?.text = fan.nickname
        holder.idText?.text = "欢聊号: ${fan.band}"
        // Only positive values are shown, as the number followed by ℃. For example, 37 becomes
        // "37℃". Zero or a negative value sets an empty string, which also clears text left on a
        // recycled holder by the previous item.
        holder.intimacyText?.text = if (fan.intimacyValue > 0) StringBuilder().run {
            append(fan.intimacyValue)
            append('℃')
            toString()
        } else {
            ""
        }
        ImageLoaderProvider.getInstance().loader
            .displayImage(
                fan.portrait,
                holder.headImage,
                ImageLoaderOptions.Builder().roundedCorners(itemRadius).build()
            )
        holder.itemView.setOnClickListener(FansItemClickListener(fan))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FansViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.message_item_fans,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return fans.size
    }
}
