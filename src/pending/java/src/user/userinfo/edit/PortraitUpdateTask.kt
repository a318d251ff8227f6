package user.userinfo.edit

import app.server.ServerConfig2
import app.text.AppUtils2
import com.velmero.common.http.HttpClient
import org.json.JSONObject
import x.b0_2
import x.e0

class PortraitUpdateTask(private val portrait: String, private val album: String) : Runnable {
    /**
     * Sends portrait and album as a JSON POST body to the portrait endpoint. The result of the
     * call is not used here.
     */
    override fun run() {
        val client = HttpClient.client.value

        val paramObject = JSONObject()
        paramObject.put("portrait", portrait)
        paramObject.put("album", album)

        val httpRequest = b0_2.a_2()

        AppUtils2.appendUrl(StringBuilder(), ServerConfig2.userHost, "/user/updateUserPortraitInfo", httpRequest)
        httpRequest.d("POST", e0.a_2.c(e0.Companion, paramObject.toString(), null, 1))
        client.b(httpRequest.a()).c()
    }
}
