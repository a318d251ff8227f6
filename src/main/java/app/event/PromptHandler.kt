/*
 * Turns a server prompt JSON into UI. Type 0 posts its message as a toast to the main thread, and
 * a missing type also reads as 0. Type 1 shows an action dialog on the current activity, and other
 * types are ignored.
 */
package app.event

import androidx.fragment.app.FragmentActivity
import com.velmero.common.ui.dialog.ActionDialog
import com.velmero.common.entity.ActionInfo
import com.google.gson.Gson
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import app.activity.ActivityRef
import org.json.JSONObject

class PromptHandler {
    fun dispatch(json: JSONObject) {
        when (json.optInt("type")) {
            0 -> {
                val message = json.optString("message")
                if (message.isNotEmpty()) {
                    ThreadExecutor.MAIN.execute(ToastTask(message))
                }
            }
            1 -> {
                val title = json.optString("title")
                val message = json.optString("message")
                val actionList = json.optString("actionList")
                val gson = Gson()
                val typeToken = ActionInfoListToken()
                // actionList is a JSON array string that Gson parses through a type token, so the
                // element type survives erasure.
                val actionInfoLIst = gson.fromJson<ArrayList<ActionInfo>>(actionList, typeToken.type)
                val context = ActivityRef.current?.get()
                // Only a live FragmentActivity can host the dialog, so otherwise the prompt is
                // dropped without notice.
                if (context is FragmentActivity) {
                    ActionDialog(title, message, actionInfoLIst).show(
                        (context as FragmentActivity).supportFragmentManager,
                        "Prompt"
                    )
                }
            }
        }

    }
}
