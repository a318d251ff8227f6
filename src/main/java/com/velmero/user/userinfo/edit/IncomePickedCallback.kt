/*
 * Posts the salary range chosen in IncomePickerDialog to the user service, then passes the reply
 * and the value to SalaryEditConsumer on the main thread. It holds no presenter of its own, so it
 * reaches the presenter's disposables through the IncomePickerConsumer that opened the dialog.
 */
package com.velmero.user.userinfo.edit

import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import lib.ui.widget.dialog.loading.LoadingDialog
import com.velmero.user.userinfo.ui.dialog.IncomePickerDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import user.userinfo.edit.IncomePickerConsumer
import user.userinfo.edit.SalaryEditConsumer

class IncomePickedCallback(val dialog: IncomePickerDialog, val holder: IncomePickerConsumer) : (String) -> Unit {
    override fun invoke(salary: String) {
        LoadingDialog.showLoading(dialog.activity)
        holder.presenter.disposables.add(HttpClient.request(Request.Builder()
                .url("${ServerHosts.userHost}/user/updateBaiscUserInfo")
                .post(JSONObject().apply {
                    // Unlike height or weight, the range is posted as a JSON string.
                    put("salary", salary)
                }.toString().toRequestBody())
                .build(), Any::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SalaryEditConsumer(this, salary)))
    }
}
