/*
 * Sends an error event as one asynchronous GET. Callers share one ReportData through the
 * singleton. bid, ip, dns and the device model, version and OS fields are read as callers left
 * them. sendReport fills in the time, type and identifiers, then builds the request. The device
 * fields become a JSON object that is URL-encoded into the value parameter, and the whole query
 * string is encoded again into a single d parameter. The request's outcome is only logged.
 */
package net.dormeria

import android.content.Context
import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

/**
 * 错误上报
 */
open class ErrorReporter {

    companion object {
        @Volatile
        @JvmField
        var instance : ErrorReporter? = null

        @JvmStatic
        fun getInstance(): ErrorReporter? {
            if (instance == null) {
                synchronized(ErrorReporter::class.java) {
                    if (instance == null) {
                        instance = ErrorReporter()
                    }
                }
            }
            return instance
        }
    }

    @JvmField
    var context: Context? = null
    @JvmField
    var reportData = ReportData()

    /**
     * 错误上报
     */
    fun sendReport(type:String?, token: String?, hardwareCode:String?, fingerprint:String?) {
        val timeStamp = System.currentTimeMillis().toString()
        reportData?.timestamp = timeStamp
        reportData?.type = type
        // token keeps its previous value when null is passed, and hardwareCode keeps its value
        // when null or empty is passed, so earlier values carry over between reports; fingerprint
        // is always overwritten, even with null.
        if(token != null) reportData?.deviceInfo?.token = token
        if(!TextUtils.isEmpty(hardwareCode)) reportData?.deviceInfo?.hardwareCode = hardwareCode
        reportData?.deviceInfo?.fingerprint = fingerprint
        sendReportDataToServer()
    }

    /**
     * 向后台上报错误信息
     */
    private fun sendReportDataToServer() {
        // 构造上报数据
        val fixedReportData : ReportData? = reportData
        var reportInfo : String? = null
        val fixedReportInfo : JSONObject? = JSONObject()
        try {
            // 设备信息
            fixedReportInfo?.put("tk", fixedReportData?.deviceInfo?.token)
            fixedReportInfo?.put("hc", fixedReportData?.deviceInfo?.hardwareCode)// 设备标识
            fixedReportInfo?.put("fa", fixedReportData?.deviceInfo?.fingerprint)// 设备指纹
            fixedReportInfo?.put("m", fixedReportData?.deviceInfo?.model)// 设备型号
            fixedReportInfo?.put("v", fixedReportData?.deviceInfo?.version)
            fixedReportInfo?.put("os", fixedReportData?.deviceInfo?.osVersion)
            reportInfo = fixedReportInfo.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // 组装字段
        val params = StringBuilder()
        // Unset fields are concatenated as the text "null", e.g. no bid gives "&bid=null"; name is
        // always sent empty and tt is fixed at 1.
        params.append("pid=liveperson").append("&bid=" +fixedReportData?.bid).append("&nts=" + fixedReportData?.timestamp).append("&tt=1").append("&ip=" + fixedReportData?.ip).append("&dns=" + fixedReportData?.dns).append("&type=" + fixedReportData?.type).append("&name=")
        params.append("&value=" + URLEncoder.encode(reportInfo))
        // The JSON is encoded once for value and again with the whole query, so a space in it
        // becomes "+" and then "%2B".
        HttpUtil.getAsync("https://report.example/sn.gif?d=" + URLEncoder.encode(params.toString()), ErrorReportListener(this))
    }

    /**
     * 错误上报格式
     */
    class ReportData {
        // 业务标识
        @JvmField
        var bid: String? = null
        // 时间
        @JvmField
        var timestamp: String? = null
        @JvmField
        var ip: String? = null
        // 域名
        @JvmField
        var dns: String? = null
        // 事件信息
        @JvmField
        var type: String? = null
        // 设备信息
        @JvmField
        var deviceInfo = DeviceInfo()

        class DeviceInfo {
            // 设备信息
            @JvmField
            var token: String? = null
            @JvmField
            var hardwareCode: String? = null
            @JvmField
            var fingerprint: String? = null
            // 设备型号
            @JvmField
            var model: String? = null
            // 版本
            @JvmField
            var version: String? = null
            @JvmField
            var osVersion: String? = null
        }
    }

}
