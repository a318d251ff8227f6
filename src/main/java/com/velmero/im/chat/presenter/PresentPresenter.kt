/*
 * Fetches the account balance for a PresentDialog and writes it into the dialog's balance text,
 * and can also close the soft keyboard of the dialog's activity. The balance request goes through
 * HttpClient, and its result is observed on the Android main thread before any view is touched.
 * Each subscription is added to one CompositeDisposable that the presenter holds.
 */
package com.velmero.im.chat.presenter

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.velmero.common.http.HttpClient
import app.server.ServerHosts
import app.chat.present.dialog.PresentDialog
import com.velmero.im.entity.AccountBalance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Request

class PresentPresenter(val binding: PresentDialog) : PresentContract.Presenter() {

    /**
     * Collects the balance request subscriptions so the owner can dispose them together.
     */
    val disposables = CompositeDisposable()

    override fun start() {
    }

    /** Closes the soft keyboard of the dialog's activity, if one is showing. */
    fun hideKeyboard() {
        val activity = binding.activity()
        activity.currentFocus?.let {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Sends a GET to the trade host's /account/info?type=1 and parses the body as AccountBalance.
     */
    fun refreshBalance() {
        disposables.add(
            HttpClient.request(
                Request.Builder()
                    .url(ServerHosts.tradeHost + "/account/info?type=1")
                    .get().build(), AccountBalance::class.java
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe { task ->
                    val data: AccountBalance? = task.data
                    // A response without data leaves the earlier balance text in place; for
                    // example, a coin value of 120 is shown as 120金币.
                    if (data != null) {
                        binding.binding.tvBalance.text = "${data.coin}金币"
                    }
                }
        )
    }
}
