package unnamed

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.block.dialog.BlockConfirmListener
import app.block.dialog.UnblockSuccessConsumer
import app.server.ServerHosts
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.common.http.HttpClient
import com.velmero.common.ui.dialog.BlockDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

// Options of the block dialog: cancel (id 0), block or unblock (id 1) and report (id 2).
class BlockOptionListener(val id: Int, val target: Any) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val dialog = target as BlockDialog
        when (id) {
            0 -> dialog.dismiss()
            1 -> if (dialog.presenter.liveData.value?.block == true) {
                // A blocked user is unblocked at once; blocking asks first.
                val body = JSONObject().put("userId", dialog.targetId).toString().toRequestBody(null)
                val request = Request.Builder().url("${ServerHosts.baseUrl}/relation/unblock").post(body).build()
                dialog.presenter.dataSource.add(
                    HttpClient.request(request, Any::class.java).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(UnblockSuccessConsumer<Any>(dialog.presenter))
                )
            } else {
                AlertDialog.Builder(dialog.requireContext()).setMessage("确定拉黑？")
                    .setPositiveButton("确定", BlockConfirmListener(dialog))
                    .setNegativeButton("取消", null)
                    .show()
            }
            2 -> {
                ARouter.getInstance().build("/feedback/ReportActivity").withString("userId", dialog.targetId)
                    .navigation()
                dialog.dismiss()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
