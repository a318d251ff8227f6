/*
 * Binds a list of GoldCoin items to RecyclerView rows that show the coin's name and price. Every
 * row is a CoinVH subclass that receives the presenter as its PaymentView callback. Holders read
 * coins through the outer property each time, so they see whichever list is currently assigned.
 */
package com.dorvinia.lizhi.jalvalia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.lizhi.jalvalia.R
import com.dorvinia.lizhi.jalvalia.bean.GoldCoin
import com.dorvinia.lizhi.jalvalia.view.CoinVH
import jalvalia.recharge.ui.RechargePresenter
import d.b.c.a.view.PaymentView

class CoinsAdapter(
    var coins: List<GoldCoin>,
    private val itemCallback: RechargePresenter
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolder(var view: View,
                           callback: PaymentView) :
        CoinVH(view,callback) {
        override fun getCoin(position: Int): GoldCoin {
            return coins[position]
        }
        /**
         * Coin taps are ignored in this holder.
         */
        override fun onCoinClicked(position: Int) = Unit
        var nameView: TextView = view.findViewById(R.id.txv_coin)
        var priceView: TextView = view.findViewById(R.id.txv_price)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Even when the holder is null, coins[position] is still read, so an out-of-range position
        // throws here.
        val coinVH = holder as ViewHolder?
        val coin = coins[position]
        // Stores the index on the row view, so code holding only the view can find its coin.
        coinVH?.view?.tag = position
        coinVH?.nameView?.text = coin.goodsName
        // The price is shown through Double.toString, so a price of 0.01 shows "￥0.01" and 6.0
        // shows "￥6.0".
        coinVH?.priceView?.text = "￥" + coin.goodsPrice.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with attachToRoot set to false, because RecyclerView adds the view
        // itself.
        return ViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.fortunect_tem_coin, parent, false),
            itemCallback
        )
    }

    override fun getItemCount() = coins.size
}
