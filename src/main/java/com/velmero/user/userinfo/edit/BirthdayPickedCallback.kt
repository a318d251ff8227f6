/*
 * Sends a birthday chosen in DatePickerDialog to the user service, then hands the reply to
 * BirthdayUpdateConsumer on the main thread. The loading indicator goes up before the request
 * starts. The subscription joins the presenter's disposables, so clearing them drops a pending
 * save.
 */
package com.velmero.user.userinfo.edit

import app.server.ServerHosts
import com.velmero.common.entity.User
import com.velmero.common.http.HttpClient
import lib.ui.widget.dialog.loading.LoadingDialog
import com.velmero.user.userinfo.ui.dialog.DatePickerDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import user.userinfo.edit.BirthdayPickerConsumer
import user.userinfo.edit.BirthdayUpdateConsumer
import java.util.Date

class BirthdayPickedCallback(val dialog: DatePickerDialog, val owner: BirthdayPickerConsumer, val user: User) : (String, Date) -> Unit {
    override fun invoke(formatted: String, date: Date) {
        LoadingDialog.showLoading(dialog.activity)
        owner.presenter.disposables.add(HttpClient.request(Request.Builder()
                .url("${ServerHosts.userHost}/user/updateBaiscUserInfo")
                .post(JSONObject().apply {
                    // Only the formatted text is posted, while the Date object travels to the
                    // consumer alongside it.
                    put("birthday", formatted)
                }.toString().toRequestBody())
                .build(), Any::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BirthdayUpdateConsumer(this, date, formatted)))
    }
}
