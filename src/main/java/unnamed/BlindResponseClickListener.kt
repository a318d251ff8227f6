/*
 * Turns a tap on a blind-invitation button into a POST to the play host: refuse for id 0, accept
 * for id 1. Each request sends the chat's targetId as targetUserId in a JSON body. target must be
 * a ChatImpl, and its presenter owns the subscription through presenter.disposables. The reply is
 * delivered on the main thread to a consumer built with that presenter. The click is tracked once
 * the request has been scheduled, so tracking does not wait for the reply.
 */
package unnamed

import android.view.View
import app.chat.present.dialog.InvitationCloseConsumer
import app.chat.present.dialog.InvitationDeclineConsumer
import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import com.velmero.im.chat.presenter.ChatImpl
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

// Handles the refuse (id 0) and accept (id 1) buttons of a blind invitation.
public class BlindResponseClickListener(public val id: Int, public final val target: Any) : View.OnClickListener {
    @SensorsDataInstrumented
    public override fun onClick(view: View) {
    when (id) {
        0 -> {
            val chat = target as ChatImpl
            val presenter = chat.presenter
            val targetId = chat.targetId
            val request = Request.Builder().apply {
                url("${ServerHosts.playHost}/blind/refuse")
                method("POST", JSONObject().apply { put("targetUserId", targetId) }.toString().toRequestBody())
            }.build()
            // The subscription is handed to presenter.disposables, and its result goes to
            // InvitationDeclineConsumer.
            presenter.disposables.add(HttpClient.request(request, Any::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(InvitationDeclineConsumer(presenter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        }
        1 -> {
            val chat = target as ChatImpl
            val presenter = chat.presenter
            val targetId = chat.targetId
            val request = Request.Builder().apply {
                url("${ServerHosts.playHost}/blind/accept")
                method("POST", JSONObject().apply { put("targetUserId", targetId) }.toString().toRequestBody())
            }.build()
            // Builds the same request as refuse, but sends the reply to InvitationCloseConsumer
            // instead of InvitationDeclineConsumer.
            presenter.disposables.add(HttpClient.request(request, Any::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(InvitationCloseConsumer(presenter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        }
        else -> throw NullPointerException()
    }
    // Only ids 0 and 1 reach this line; any other id throws NullPointerException inside the when,
    // so that click is never tracked.
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    
}
