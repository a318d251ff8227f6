/*
 * Shows a bottom pop-up with a vertical, divided list of channel names, one row per entry of
 * channels, plus a cancel button that dismisses it through DismissClickListener. The list is built
 * only once, in onViewCreated, so channels has to be assigned before the view is created. Each
 * row's click goes to a PayChannelItemClickListener that receives the adapter and the row
 * position. The adapter can reach the dialog through its dialog property.
 */
package com.velmero.recharge.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import recharge.paychannel.DismissClickListener
import recharge.paychannel.PayChannelItemClickListener
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.recharge.R
import kotlinx.android.synthetic.main.recharge_dialog_pay_channel.*

class PayChannelDialog : BaseBottomPopDialog() {
    // Read only once, in onViewCreated; if it is still null then, no adapter is set and the list
    // stays empty. Assigning a new array later does not reach an adapter that already exists.
    var channels: Array<String?>? = null

    var channelListener: OnChannelClickListener? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter keeps the array it was given, so it is not affected if this property is
        // reassigned afterwards.
        rlv_pay_channel.adapter = channels?.let { ChannelAdapter(it) }
        val itemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        // Inside apply, this is the Context, so the divider drawable and the layout manager are
        // set only when the dialog has a context.
        context?.apply {
            val drawable = ContextCompat.getDrawable(this, R.drawable.custom_divider)
            // If the drawable cannot be found, the decoration keeps its default divider.
            if (drawable != null) {
                itemDecoration.setDrawable(drawable)
            }
            rlv_pay_channel.addItemDecoration(itemDecoration)
            rlv_pay_channel.layoutManager =
                LinearLayoutManager(this).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
        }
        tv_cancel.setOnClickListener(
            DismissClickListener(
                this
            )
        )
    }

    // It is inner so it can use the dialog's context for inflation; its own channels parameter
    // shadows the dialog's property.
    inner class ChannelAdapter(val channels: Array<String?>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Gives code that holds only the adapter, such as the item click listener, a way to reach
         * the enclosing dialog.
         */
        val dialog: PayChannelDialog
            get() = this@PayChannelDialog

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflating against the parent without attaching lets the row take its layout params
            // from the RecyclerView, which adds the view itself.
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.recharge_item_pay_channel, parent, false)
            return ChannelViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The smart cast holds because onCreateViewHolder only ever creates ChannelViewHolder.
            holder as ChannelViewHolder
            holder.payChannelName.text = channels[position]
            // A new listener is made on each bind, so it captures the position the row had when it
            // was bound.
            holder.payChannelName.setOnClickListener(
                PayChannelItemClickListener(
                    this,
                    position
                )
            )
        }

        override fun getItemCount(): Int {
            // Null entries count as rows too; they simply bind null text.
            return channels.size
        }

    }

    class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val payChannelName = view.findViewById<TextView>(R.id.tv_pay_channel_name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  = inflater.inflate(R.layout.recharge_dialog_pay_channel, container, false)

    // Callback shape that receives the index of a channel row.
    interface OnChannelClickListener {
        fun onChannelClick(position: Int)
    }
}
