/*
 * Posts the residence chosen in HomePickerDialog, opened as type 1, to the user service. The
 * reply, province and city go to ResideEditConsumer on the main thread. It matches
 * HomePickedCallback except for the JSON keys and the consumer, and the request is held in the
 * presenter's disposables.
 */
package com.velmero.user.userinfo.edit

import androidx.fragment.app.FragmentManager
import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import lib.ui.widget.dialog.loading.LoadingDialog
import com.velmero.user.userinfo.ui.dialog.HomePickerDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import user.userinfo.edit.ResideEditConsumer

class ResidePickedCallback(val dialog: HomePickerDialog, val presenter: EditInformationPresenter, m: FragmentManager) : (String, String) -> Unit {
    override fun invoke(province: String, city: String) {
        LoadingDialog.showLoading(dialog.hostActivity)
        presenter.disposables.add(HttpClient.request(Request.Builder()
                .url("${ServerHosts.userHost}/user/updateBaiscUserInfo")
                .post(JSONObject().apply {
                    // Province and city always go together in one body, never one without the
                    // other.
                    put("resideProvince", province)
                    put("resideCity", city)
                }.toString().toRequestBody())
                .build(), Any::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResideEditConsumer(this, province, city)))
    }
}
