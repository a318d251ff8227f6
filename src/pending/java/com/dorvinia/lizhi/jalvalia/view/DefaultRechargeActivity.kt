/*
 * Renders a recharge screen with a three-column grid of coin packages, a list of payment channels
 * and an agreement toggle. The presenter from the base class pushes data in through the show*
 * callbacks, which refill the lists handed to the adapters and then notify them or attach them. A
 * tap on a channel is stored in selectedChannel, and a later tap on a coin starts payment through
 * that channel. Payment starts only while the agreement flag is true; otherwise a toast asks the
 * user to agree. Views and the progress dialog are bound in onCreate, so every callback depends on
 * that having run first.
 */
package com.dorvinia.lizhi.jalvalia.view

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.lizhi.jalvalia.R
import com.dorvinia.lizhi.jalvalia.adapter.CoinsAdapter
import com.dorvinia.lizhi.jalvalia.adapter.PayChannelAdapter
import com.dorvinia.lizhi.jalvalia.bean.GoldCoin
import com.dorvinia.lizhi.jalvalia.bean.PayChannel
import com.dorvinia.cylavik.payway.PayManger
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor

import lib.common.payment.support.channel.PaymentChannelUtil
import d.b.c.a.pay.PayConfig
import app.stats.event.RechargeTypeTask

import pay.cylavik.dorvinia.com.core.H5PaymentActivity

class DefaultRechargeActivity : RechargeActivity<PayChannelAdapter.VH, CoinsAdapter.ViewHolder>() {

    private val spanCount = 3
    private val goldCoins = ArrayList<GoldCoin>()
    private val payChannels = ArrayList<PayChannel>()
    private var selectedChannel: PayChannel? = null
    /**
     * Built lazily because presenter is a lateinit set in the base onCreate; the first read of
     * coinAdapter comes after super.onCreate, so presenter is already set.
     */
    private val channelAdapterLazy = lazy {
        PayChannelAdapter(payChannels, presenter)
    }
    private val coinAdapterLazy = lazy {
        CoinsAdapter(goldCoins, presenter)
    }

    private lateinit var channelListView: RecyclerView
    private lateinit var coinListView: RecyclerView
    private lateinit var coinLayoutManager: RecyclerView.LayoutManager
    private lateinit var emptyView: View
    private lateinit var progressDialog: Dialog
    private lateinit var checkAgreementView: TextView

    /**
     * Starts true, so the agreement counts as accepted until the user taps the toggle once.
     */
    private var agreementChecked = true

    override fun showProgressDialog() {
        progressDialog.show()
    }

    override fun dissProgressDialog() {
        progressDialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jalvalia_activity_recharge)
        // With spanCount 3, six coin packages are laid out as two rows of three.
        coinLayoutManager = GridLayoutManager(this, spanCount)
        coinListView = findViewById<RecyclerView>(R.id.list_goods).apply {
            setHasFixedSize(true)
            layoutManager = coinLayoutManager
            adapter = coinAdapter
        }
        channelListView = findViewById(R.id.list_channel)
        checkAgreementView = findViewById<TextView>(R.id.check_agreement).apply {
            setOnClickListener {
                // Flips the stored flag: if it is currently true, the unchecked label and colour
                // are shown and false is stored; otherwise the checked look is shown and true is
                // stored.
                setCheckAgreement(if (isCheckAgreement()) {
                    setText(R.string.jalvalia_pay_icon_checkbox_uncheck)
                    setTextColor(Color.parseColor("#80000000"))
                    false
                } else {
                    setText(R.string.jalvalia_pay_icon_checkbox_checked)
                    setTextColor(Color.parseColor("#FF859A"))
                    true
                })
            }
        }
        emptyView = findViewById(R.id.view_empty)
        // Not cancellable by back press or outside touch, so it stays up until dissProgressDialog
        // is called.
        progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
    }

    override fun showBalance(balance: Long, afterSuccess: Boolean) {
        findViewById<TextView>(R.id.txv_balance).text = balance.toString()
    }

    override fun showUserInfo(name: String, head: String) {
        findViewById<TextView>(R.id.txv_name).text = name
        //TODO:加载头像
    }

    override fun showGoldCoins(goldCoins: List<GoldCoin>) {
        emptyView.visibility = View.GONE
        coinListView.visibility = View.VISIBLE
        // Refills the list that was passed to CoinsAdapter in place instead of swapping in a new
        // list, then notifies the adapter.
        this.goldCoins.clear()
        this.goldCoins.addAll(goldCoins)
        coinAdapter.notifyDataSetChanged()
    }

    override fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
        coinListView.visibility = View.INVISIBLE
    }

    override fun showPaymentList(channels: List<PayChannel>?) {
        emptyView.visibility = View.GONE
        payChannels.clear()
        // A null argument leaves the channel list empty after the clear.
        channels?.also {
            payChannels.addAll(channels)
        }
        // A new layout manager is created and the adapter is attached again on every call.
        channelListView.layoutManager = LinearLayoutManager(applicationContext)
        channelListView.adapter = channelAdapter
    }

    override val channelAdapter: RecyclerView.Adapter<PayChannelAdapter.VH>
        get() = channelAdapterLazy.value

    override val coinAdapter: CoinsAdapter
        get() = coinAdapterLazy.value

    override fun showSelectedCoin(goldCoin: GoldCoin, position: Int) {
        // The channel type comes from the code of the last tapped channel; if none was tapped, the
        // code passed along becomes the empty-string fallback.
        val channel = PaymentChannelUtil.code2PayChannel(selectedChannel?.pMethodCode)
        val pMethodCode = selectedChannel?.pMethodCode ?: ""
        if (presenter.view.isCheckAgreement()) {
            // The stats task runs on the IO executor before the payment call, whichever branch
            // follows.
            ThreadExecutor.IO.execute(RechargeTypeTask(pMethodCode))
            // Non-Google channels go to the general pay handler. Google goes to the Google handler
            // only when PayConfig.isDebugMode is true, and in any other case nothing starts.
            if (channel != PayManger.PayChannel.Google) {
                presenter.payHandler.handlePayCoins(channel, pMethodCode, goldCoin)
            } else if (PayConfig.isDebugMode && channel == PayManger.PayChannel.Google) {
                presenter.googlePayHandler.startGooglePay(goldCoin, pMethodCode)
            }
        } else {
            presenter.view.showMustAgreeProtocolToast()
        }
    }

    override fun showSelectedPayChannel(payChannel: PayChannel, position: Int) {
        (channelAdapter as PayChannelAdapter).apply {
            selectedPosition = position
            notifyDataSetChanged()
        }
        selectedChannel = payChannel
    }

    override fun showPaySuccess() {
        Toast.makeText(this, R.string.jalvalia_pay_success, Toast.LENGTH_LONG).show()
    }

    override fun showPayFail() {
        Toast.makeText(this, R.string.jalvalia_pay_fail, Toast.LENGTH_LONG).show()
    }

    override fun showMustAgreeProtocolToast() {
        Toast.makeText(this, R.string.jalvalia_recharge_uncheck_agreement, Toast.LENGTH_LONG).show()
    }

    override fun isCheckAgreement(): Boolean {
        return agreementChecked
    }

    override fun setCheckAgreement(checked: Boolean) {
        agreementChecked = checked
    }

    fun openAgreement(v: View) {

        val agreementTitle: String = getString(R.string.jalvalia_recharge_agreement)
        val intent = Intent(this@DefaultRechargeActivity, H5PaymentActivity::class.java)
        intent.putExtra("url", "")
        intent.putExtra("title", agreementTitle)
        startActivity(intent)
    }

    fun back(v: View) {
        finish()
    }
}
