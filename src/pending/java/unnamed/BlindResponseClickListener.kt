package unnamed

import android.view.View
import base.app.chat.presenter.callback.BlindAcceptConsumer
import base.app.chat.presenter.callback.BlindRefuseConsumer
import base.app.common.server.ServerConfig
import com.velmero.common.http.HttpClient
import com.velmero.im.chat.presenter.ChatImpl
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject
import x.b0_2
import x.e0.Companion.c

// Handles the refuse (id 0) and accept (id 1) buttons of a blind invitation.
public class BlindResponseClickListener(public val id: Int, public final val target: Any) : View.OnClickListener {
    @SensorsDataInstrumented
    public override fun onClick(view: View) {
    // Both branches cast target to ChatImpl, so any other target type fails the cast before a
    // request is built.
    when (id) {
        0 -> {
            val chat = target as ChatImpl
            val presenter = chat.presenter
            val targetId = chat.targetId
            val request = b0_2.a_2().apply {
                f("${ServerConfig.playHost}/blind/refuse")
                // The body is a JSON object holding only targetUserId; the two branches differ
                // only in path and consumer.
                d("POST", JSONObject().apply { put("targetUserId", targetId) }.toString().c())
            }.a()
            // The subscription is handed to presenter.disposables, and its result goes to
            // BlindRefuseConsumer.
            presenter.disposables.b(HttpClient.request(request, Any::class.java).l(v.a.j.a.a_2.b()).o(BlindRefuseConsumer(presenter), v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
        }
        1 -> {
            val chat = target as ChatImpl
            val presenter = chat.presenter
            val targetId = chat.targetId
            val request = b0_2.a_2().apply {
                f("${ServerConfig.playHost}/blind/accept")
                d("POST", JSONObject().apply { put("targetUserId", targetId) }.toString().c())
            }.a()
            presenter.disposables.b(HttpClient.request(request, Any::class.java).l(v.a.j.a.a_2.b()).o(BlindAcceptConsumer(presenter), v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
        }
        else -> throw NullPointerException()
    }
    // Tracking runs once the request is only started, not finished. An id other than 0 or 1 throws
    // first, so nothing is tracked.
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    
}
