/*
 * Routes action strings that use the flower scheme. The jump host opens the URI path through
 * ARouter and passes every query parameter as a string extra. The operation host is handed to
 * OperationRouter. Other hosts do nothing, and other schemes are only logged.
 */
package app.misc

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import app.log.Logger

object ActionRouter {

    @JvmField
    val jumpHandler = MiscHolder()

    @JvmField
    val operationHandler = OperationRouter()

    @JvmStatic
    fun handleAction(action: String) {
        Logger.tag("ActionManger").debug("action = $action")
        if (action.startsWith("flower://")) {
            // Any exception thrown while parsing or navigating is logged and not passed on to the
            // caller.
            try {
                val uri = Uri.parse(action)
                when (uri.host) {
                    "jump" -> {
                        val p = ARouter.getInstance().build(uri.path)
                        for (queryKey in uri.queryParameterNames) {
                            p.withString(queryKey, uri.getQueryParameter(queryKey))
                        }
                        p.navigation()
                    }
                    "operation" -> {
                        operationHandler.dispatchOperation(uri)
                    }
                }
            } catch (e: Exception) {
                Logger.tag("ActionManger").error(e)
            }
        } else {
            Logger.tag("ActionManger").warn("action not a flower")
        }
    }

}
