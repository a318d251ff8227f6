/*
 * Posts a weight picked in WeightPickerDialog to the user service as a one-field update. The reply
 * and the weight go to WeightEditConsumer on the main thread. The request sits in the presenter's
 * disposables, so dispose() drops it.
 */
package com.velmero.user.userinfo.edit

import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import lib.ui.widget.dialog.loading.LoadingDialog
import com.velmero.user.userinfo.ui.dialog.WeightPickerDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import user.userinfo.edit.WeightEditConsumer

class WeightPickedCallback(val dialog: WeightPickerDialog, val presenter: EditInformationPresenter) : (Int) -> Unit {
    override fun invoke(weight: Int) {
        LoadingDialog.showLoading(dialog.activity)
        presenter.disposables.add(HttpClient.request(Request.Builder()
                .url("${ServerHosts.userHost}/user/updateBaiscUserInfo")
                .post(JSONObject().apply {
                    // A pick of 60 posts {"weight":60}, which is a JSON number, not text.
                    put("weight", weight)
                }.toString().toRequestBody())
                .build(), Any::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WeightEditConsumer(this, weight)))
    }
}
