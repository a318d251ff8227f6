/*
 * A Runnable that POSTs portrait and album as a JSON body to /user/updateUserPortraitInfo on the
 * user host, with the URL built by AppUtils2.appendUrl. The call runs synchronously on the shared
 * HttpClient, and the response is closed unread. Because it blocks, run must not be called on the
 * main thread.
 */
package user.userinfo.edit

import app.server.ServerHosts
import app.text.AppUtils2
import com.velmero.common.http.HttpClient
import org.json.JSONObject
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class PortraitUpdateTask(private val portrait: String, private val album: String) : Runnable {
    override fun run() {
        val client = HttpClient.client

        val paramObject = JSONObject()
        paramObject.put("portrait", portrait)
        paramObject.put("album", album)

        val httpRequest = Request.Builder()

        AppUtils2.appendUrl(StringBuilder(), ServerHosts.userHost, "/user/updateUserPortraitInfo", httpRequest)
        httpRequest.method("POST", paramObject.toString().toRequestBody())
        client.newCall(httpRequest.build()).execute().close()
    }
}
