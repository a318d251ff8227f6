/*
 * Posts a height picked in HeightPickerDialog to the user service as a one-field update. The reply
 * and the height go to HeightEditConsumer on the main thread. The request sits in the presenter's
 * disposables, so dispose() drops it.
 */
package com.velmero.user.userinfo.edit

import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import lib.ui.widget.dialog.loading.LoadingDialog
import com.velmero.user.userinfo.ui.dialog.HeightPickerDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import user.userinfo.edit.HeightEditConsumer

class HeightPickedCallback(val dialog: HeightPickerDialog, val presenter: EditInformationPresenter) : (Int) -> Unit {
    override fun invoke(height: Int) {
        LoadingDialog.showLoading(dialog.activity)
        presenter.disposables.add(HttpClient.request(Request.Builder()
                .url("${ServerHosts.userHost}/user/updateBaiscUserInfo")
                .post(JSONObject().apply {
                    // A pick of 175 posts {"height":175}, which is a JSON number, not text.
                    put("height", height)
                }.toString().toRequestBody())
                .build(), Any::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HeightEditConsumer(this, height)))
    }
}
