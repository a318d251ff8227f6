/*
 * Shows the user's coin balance and a list of recharge goods, and opens a pay-channel picker when
 * the view is asked to. onCreate inflates the layout and calls the presenter's init, which starts
 * both network loads; results come back on the main thread through showBalance and
 * showRechargeGoods. GoodsAdapter binds each good, formats its price from fen to yuan via
 * changeF2Y and attaches a GoodClickListener to the price view. showPayChannels stores the given
 * listener and hands it the PayChannel the user taps. onDestroy calls release so pending requests
 * are disposed.
 */
package com.velmero.recharge.recharge

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.common.base.BaseActivity
import com.velmero.common.ui.activity.WebViewActivity
import com.velmero.recharge.R
import com.velmero.recharge.data.entity.RechargeGood
import com.velmero.recharge.ui.dialog.PayChannelDialog
import com.dorvinia.lizhi.jalvalia.bean.PayChannel
import app.recharge.pay.MyCoinsView
import app.recharge.pay.GoodClickListener
import kotlinx.android.synthetic.main.me_activity_my_coins.*

import java.math.BigDecimal

@Route(path = "/recharge/myCoins")
class MyCoinsActivity : BaseActivity(), MyCoinsView {

    /**
     * Callback that receives the PayChannel the user taps in the channel dialog.
     */
    interface PaySelectListener {
        fun onPayChannelSelected(channel: PayChannel)
    }

    /**
     * Created with this activity as its view; init is called from onCreate and release from
     * onDestroy.
     */
    private val coinsPresenter: MyCoinsContract.Presenter = MyCoinsPresenter(this)

    /**
     * Assigned only by showPayChannels before the dialog is shown, so the dialog callback always
     * finds it set; each call replaces the previous listener.
     */
    private lateinit var selectListener: PaySelectListener

    override fun showPayChannels(channels: List<PayChannel>, listener: PaySelectListener) {
        // An empty list shows no dialog and leaves the stored listener untouched.
        if (channels.isEmpty()) {
            return
        }
        this.selectListener = listener
        // Names are written in the same order as channels, so the index the dialog reports maps
        // straight back to channels[index]; a null name becomes an empty entry.
        val items = Array<String?>(channels.size) {
            ""
        }
        var index = 0
        channels.forEach { channel ->
            items[index++] = channel.pChannelName ?: ""
        }
        val dialog = PayChannelDialog()
        dialog.channels = items
        dialog.channelListener = object : PayChannelDialog.OnChannelClickListener {
            override fun onChannelClick(index: Int) {
                // Reads the listener field at click time, so the listener from the latest
                // showPayChannels call receives the channel.
                selectListener.onPayChannelSelected(channels[index])
            }
        }
        dialog.show(supportFragmentManager, "PayChannelDialog")
    }

    override fun activity(): BaseActivity {
        return this
    }

    /**
     * 价格单位为分，转换为元
     */
    fun changeF2Y(price: Long): String {
        // Exact BigDecimal division by 100 always terminates, so no rounding is needed: 1990 gives
        // "19.9", 100 gives "1", 1 gives "0.01".
        var yuanLong = BigDecimal.valueOf(price).divide(BigDecimal(100))
        return yuanLong.toString()
    }

    fun getPresenter(): MyCoinsContract.Presenter {
        return coinsPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.me_activity_my_coins)
        // Starts the balance and goods requests, whose results write into the views inflated by
        // setContentView above.
        getPresenter().init()
        recharge_navigation_top.getRightTitleView().setOnClickListener(HistoryNavigationListener)
        // Opens the recharge agreement page in WebViewActivity, passing the page address and the
        // localized title as the "url" and "title" extras.
        tv_recharge_service.setOnClickListener({
            val title = getString(R.string.label_recharge_recharge_agreement)//充值服务协议
            val contentUrl = "http://recharge.example/assist/html/%E6%AC%A2%E8%81%8A%E5%85%85%E5%80%BC%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.htm"
            val webIntent = Intent(this, WebViewActivity::class.java)
            webIntent.putExtra("url", contentUrl)
            webIntent.putExtra("title", title)
            startActivity(webIntent)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the in-flight requests so their callbacks don't update views after the activity
        // is destroyed.
        getPresenter().release()
    }

    override fun showBalance(balance: String) {
        me_my_coins.text = balance
    }

    override fun showRechargeGoods(goods: Array<RechargeGood>) {
        // A new adapter is built on every call, replacing the previous list content.
        lsv_recharge_good.adapter = GoodsAdapter(goods)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.custom_divider)
        // If the drawable can't be loaded, the decoration keeps its default divider.
        drawable?.let {
            decoration.setDrawable(it)
        }
        // Stops dividers from stacking when the goods are shown more than once.
        if (lsv_recharge_good.itemDecorationCount == 0) {
            lsv_recharge_good.addItemDecoration(decoration)
        }
        lsv_recharge_good.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    inner class GoodsAdapter(val goods: Array<RechargeGood>)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Exposes the enclosing activity to holders of the adapter.
         */
        val activity: MyCoinsActivity
            get() = this@MyCoinsActivity

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@MyCoinsActivity)
                    .inflate(R.layout.me_item_recharge_good, parent, false)
            return GoodViewHolder(view)
        }

        override fun getItemCount(): Int {
            return goods.size;
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns GoodViewHolder.
            val holder = holder as GoodViewHolder
            holder.goodName.text = goods[position].name
            // Visibility is set in both branches because recycled holders may still carry the
            // state of a previous good.
            if (goods[position].desc.isNullOrEmpty()) {
                holder.goodDesc.visibility = View.GONE
            } else {
                holder.goodDesc.visibility = View.VISIBLE
                holder.goodDesc.text = goods[position].desc
            }
            // A price of 1990 fen is shown as "￥19.9".
            holder.goodPrice.text = "￥" + changeF2Y(goods[position].price)
            // A new listener is made on each bind with this adapter and the bound position.
            holder.goodPrice.setOnClickListener(GoodClickListener(this@GoodsAdapter, position))
        }
    }

    private class GoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodName: TextView = itemView.findViewById(R.id.item_recharge_good_name)
        val goodDesc: TextView = itemView.findViewById(R.id.item_recharge_good_desc)
        val goodPrice: TextView = itemView.findViewById(R.id.item_recharge_good_price)
    }

    /**
     * A single stateless listener shared by every screen instance; it opens the recharge history
     * through the router path.
     */
    private object HistoryNavigationListener : View.OnClickListener {

        override fun onClick(v: View?) {
            ARouter.getInstance().build("/recharge/RechargeHistory").navigation()
        }
    }
}
