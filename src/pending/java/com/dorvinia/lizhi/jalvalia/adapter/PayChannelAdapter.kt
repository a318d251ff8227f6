/*
 * Shows each PayChannel's method code in a row and colours the text red for the row at
 * selectedPosition and black for all others. Taps reach the PaymentView through ChannelVH, which
 * looks up the channel with VH.channelAt.
 */
package com.dorvinia.lizhi.jalvalia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.lizhi.jalvalia.R
import com.dorvinia.lizhi.jalvalia.bean.PayChannel
import com.dorvinia.lizhi.jalvalia.view.ChannelVH
import d.b.c.a.view.PaymentView

class PayChannelAdapter(private val channels: List<PayChannel>, private val itemCallback: PaymentView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The value -1 matches no position, so no row is red until a caller sets an index and rebinds.
     */
    var selectedPosition = -1

    inner class VH(view: View) : ChannelVH(view, itemCallback) {
        var channelNameView: TextView = view.findViewById(R.id.tv_pay_channel)
        override fun channelAt(position: Int): PayChannel {
            return channels[position]
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val vh = holder as VH?
        vh?.channelNameView?.text = channels[position].pMethodCode
        if (position == selectedPosition) {
            // The literal is a Long beyond Int range, so toInt is needed to get the opaque red
            // ARGB value.
            vh?.channelNameView?.setTextColor(0XFFFF0000.toInt())
        } else {
            // Holders are recycled, so this branch resets the colour. Without it, a reused row
            // could stay red.
            vh?.channelNameView?.setTextColor(0XFF000000.toInt())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // parent!! throws if RecyclerView passes a null parent.
        return VH(
            LayoutInflater.from(parent!!.context).inflate(R.layout.fortunect_item_channel, parent, false),
        )
    }

    override fun getItemCount(): Int {
        return channels.size
    }
}
