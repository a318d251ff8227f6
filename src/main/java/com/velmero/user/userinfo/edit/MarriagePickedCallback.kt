/*
 * Posts the marital status chosen in MarriagePickerDialog to the user service. The reply and the
 * status go to MarriageEditConsumer on the main thread, and the request is held in the presenter's
 * disposables.
 */
package com.velmero.user.userinfo.edit

import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import lib.ui.widget.dialog.loading.LoadingDialog
import com.velmero.user.userinfo.ui.dialog.MarriagePickerDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import user.userinfo.edit.MarriageEditConsumer

class MarriagePickedCallback(val dialog: MarriagePickerDialog, val presenter: EditInformationPresenter) : (String, Int) -> Unit {
    override fun invoke(label: String, marriage: Int) {
        LoadingDialog.showLoading(dialog.activity)
        presenter.disposables.add(HttpClient.request(Request.Builder()
                .url("${ServerHosts.userHost}/user/updateBaiscUserInfo")
                .post(JSONObject().apply {
                    // The dialog yields a display label and a numeric code, and only the code is
                    // posted, as a JSON number under marriageStatus.
                    put("marriageStatus", marriage)
                }.toString().toRequestBody())
                .build(), Any::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MarriageEditConsumer(this, marriage)))
    }
}
