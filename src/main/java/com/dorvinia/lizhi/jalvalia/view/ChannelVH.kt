/*
 * Base row holder that turns a tap on a row into a PaymentView.showChannel call, passing the row's
 * channel and position.
 */
package com.dorvinia.lizhi.jalvalia.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.lizhi.jalvalia.bean.PayChannel
import d.b.c.a.view.PaymentView

abstract class ChannelVH(view: View, private val clickListener: PaymentView) :
    RecyclerView.ViewHolder(view) {
    init {
        view.setOnClickListener {
            // adapterPosition is -1 while the holder is detached or a data change is pending, so
            // such taps are dropped and channelAt never gets an index of -1.
            if (adapterPosition >= 0) {
                clickListener.showChannel(channelAt(adapterPosition),adapterPosition)
            }
        }
    }

    /**
     * Each subclass maps an adapter position to the channel from its own backing list.
     */
    abstract fun channelAt(position: Int): PayChannel
}
