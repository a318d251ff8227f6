/*
 * Shows a list of PrisaNexInfo rows in one of two layouts, picked by each item's status. Status 1
 * gets the no-commit layout, which has a button to write a feel. Every other status gets the
 * commit layout, which has a status badge, a photo grid, the time, the address and the feel text.
 * Click handling is done by BlindItemClickListener objects that carry a kind and a position and
 * read the item back from this adapter's blinds. The list is kept by reference, so changes the
 * presenter makes to it show up after notifyDataSetChanged.
 */
package com.velmero.blind.prisanex

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.ImageLoaderProvider
import app.share.ShareParams
import com.velmero.blind.R
import com.velmero.blind.entity.PrisaNexInfo

class BlindAdapter(val activity: Activity, val blinds: List<PrisaNexInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These two values only need to differ from each other; getItemViewType returns one of them
     * and onCreateViewHolder switches on it.
     */
    private val commitViewType = 1
    private val noCommitViewType = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than noCommitViewType falls through to the commit layout.
        return if (viewType == noCommitViewType) BlindNoCommitViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.blind_item_my_blind_no_commit, parent, false
            )
        ) else BlindCommitViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.blind_item_my_blind_commit, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return blinds.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only status 1 maps to the no-commit row; any other value, including unknown ones, maps
        // to the commit row.
        return if (blinds[position].status == 1) noCommitViewType else commitViewType
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class follows the view type chosen in getItemViewType, so the cast in the
        // else branch relies on that mapping staying in step.
        if (holder is BlindNoCommitViewHolder) {
            ImageLoaderProvider.getInstance().loader.displayImageDefault(blinds[position].portrait, holder.leftPortrait)
            ImageLoaderProvider.getInstance().loader
                .displayImageDefault(blinds[position].rightPortrait, holder.rightPortrait)
            holder.descText.text = blinds[position].desc
            // A new listener is made on each bind with the position current at bind time; kind 0
            // opens the screen for writing a feel.
            holder.inputFeelText.setOnClickListener(BlindItemClickListener(0, position, this))
        } else {
            holder as BlindCommitViewHolder
            ImageLoaderProvider.getInstance().loader.displayImageDefault(blinds[position].portrait, holder.leftPortrait)
            ImageLoaderProvider.getInstance().loader
                .displayImageDefault(blinds[position].rightPortrait, holder.rightPortrait)
            // The status picks the badge and whether the feel can still be edited
            when (blinds[position].status) {
                // Every branch sets both visibilities because holders are recycled; without this,
                // a row that was 31 could keep its edit button when reused for a 32 row.
                31 -> {
                    holder.statusImage.setImageResource(R.mipmap.ic_blind_reject)
                    holder.detailLayout.visibility = View.GONE
                    holder.editFeelText.visibility = View.VISIBLE
                }
                32 -> {
                    holder.statusImage.setImageResource(R.mipmap.ic_blind_pass)
                    holder.detailLayout.visibility = View.VISIBLE
                    holder.editFeelText.visibility = View.GONE
                }
                40 -> {
                    holder.statusImage.setImageResource(R.mipmap.ic_blind_be_selected)
                    holder.detailLayout.visibility = View.VISIBLE
                    holder.editFeelText.visibility = View.GONE
                }
                else -> {
                    holder.statusImage.setImageResource(R.mipmap.ic_blind_wait_review)
                    holder.detailLayout.visibility = View.VISIBLE
                    holder.editFeelText.visibility = View.GONE
                }
            }
            // The grid gets a fresh adapter on every bind, built from the activity and this item's
            // minPhotos.
            holder.photoGrid.setAdapter(ShareParams(
                activity, blinds[position].minPhotos
            ))
            holder.timeText.text = blinds[position].time
            holder.locationText.text = blinds[position].address
            holder.feelText.text = blinds[position].feel
            // Kind 1 opens the detail screen and kind 2 reopens the feel editor, which is
            // reachable only for status 31.
            holder.detailLayout.setOnClickListener(BlindItemClickListener(1, position, this))
            holder.editFeelText.setOnClickListener(BlindItemClickListener(2, position, this))
        }
    }
}
