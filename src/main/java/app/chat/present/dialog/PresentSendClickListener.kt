/*
 * Sends the selected gift when the send button is tapped. It posts a JSON body with the target uid
 * and the gift id to the gift-send path, then hands the typed reply and the same uid to
 * PresentSendConsumer. With no gift selected, the tap does nothing.
 */
package app.chat.present.dialog

import android.view.View
import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import com.velmero.im.entity.SendPresentResult
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PresentSendClickListener(private val dialog: PresentDialog) : View.OnClickListener {
    override fun onClick(_view: View) {
        dialog.selectedGift?.let { info ->
            val presenter = dialog.presenter
            // A missing target is sent as an empty toUid; the request still goes out.
            val targetUid = dialog.targetUid ?: ""
            val type = info.id
            val builder = Request.Builder()
            builder.url(ServerHosts.baseUrl + "/gift/send")
            val body = JSONObject().apply {
                put("toUid", targetUid)
                put("id", type)
            }.toString()
            // Kept in presenter.disposables so disposing them drops the pending reply;
            // PresentSendConsumer runs on the main thread.
            presenter.disposables.add(
                HttpClient.request(builder.post(body.toRequestBody()).build(), SendPresentResult::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PresentSendConsumer(presenter, targetUid))
            )
        }
    }
}
