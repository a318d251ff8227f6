/*
 * Shows a fixed list of PresentInfo items as equal-width cells in a RecyclerView, sized so four
 * cells span the screen width. onCreateViewHolder inflates each cell and gives it a width computed
 * from a screen width cached in ScreenUtils. onBindViewHolder fills in the coin text, the name and
 * the icon, and attaches a PresentItemClickListener that is given this adapter and the bound item.
 * clickListener is a public, nullable callback field that callers can set.
 */
package com.velmero.im.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import app.kit.core.util.common.screen.ScreenUtils
import app.chat.present.adapter.PresentItemClickListener
import com.velmero.im.databinding.ItemviewPresentBinding
import com.velmero.im.entity.PresentInfo

class PresentPagerAdapter constructor(private val presentList: List<PresentInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var clickListener: ((View, PresentInfo) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val viewBinding = ItemviewPresentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val context = parent.context
        // A cached width of zero or less counts as unset, so it is read from the display metrics
        // once and then reused by later holders.
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = context.resources.displayMetrics.widthPixels
        }
        val screenWidth = ScreenUtils.screenWidth
        // Example: on a 1080px screen at 3x density, the margin is 18px and the width is 1080/4 -
        // 36 = 234px; adding 18px on each side gives 270px, a quarter of the screen.
        val margin = ScreenUtils.dp2px(6f)
        // Four items per row, each with the margin on both sides
        val params: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(screenWidth / 4 - margin * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.marginStart = margin
        params.marginEnd = margin
        viewBinding.root.layoutParams = params
        return PresentViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions past the end of the list leave the holder unbound instead of throwing.
        if (position < presentList.size) {
            val holder = holder as PresentViewHolder
            val itemData = presentList[position]
            // A new listener is attached on each bind, so a recycled cell reports the item it
            // currently shows.
            holder.itemView.setOnClickListener(PresentItemClickListener(this, itemData))
            // The coin value is cut toward zero by toInt before the fixed coin-unit suffix is
            // added.
            holder.viewBinding.tvPresentCoin.text = StringBuilder().append(itemData.coin.toInt()).append("金币").toString()
            holder.viewBinding.tvPresentName.text = itemData.name.toString()
            ImageLoaderProvider.getInstance().loader.displayImageDefault(itemData.icon, holder.viewBinding.ivPresent)
        }
    }

    override fun getItemCount(): Int {
        return presentList.size
    }

    class PresentViewHolder(val viewBinding: ItemviewPresentBinding) : RecyclerView.ViewHolder(viewBinding.root)
}
