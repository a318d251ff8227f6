/*
 * Turns an operation URI into a service call. The first path segment chooses the IM or the
 * recharge service, which is looked up through ARouter. The second segment and all query
 * parameters are then reported to that service.
 */
package app.misc

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.common.router.service.IMOperationService
import com.velmero.common.router.service.RechargeOperationService

class OperationRouter {

    fun dispatchOperation(uri: Uri) {
        val operation: String = uri.path ?: return

        // Empty segments are dropped, so a path like /im/x gives the list [im, x].
        val paths: List<String> = operation.split("/").filter { it.isNotEmpty() }
        val params: HashMap<String, String> = HashMap()
        for (queryKey in uri.queryParameterNames) {
            params[queryKey] = uri.getQueryParameter(queryKey)
        }

        when (paths[0]) {
            "im" -> {
                ARouter.getInstance().navigation(IMOperationService::class.java).reportOperation(paths[1], params)
            }
            "recharge" -> {
                ARouter.getInstance().navigation(RechargeOperationService::class.java).reportRechargeOperation(paths[1], params)
            }
        }
    }

}
