/*
 * Sends crash data as one GET request through HttpUtil.getAsync and passes the outcome to the
 * Reporter callback on the request's background thread.
 */
package net.dormeria

import app.crash.upload.Reporter
import app.log.Logger
import java.net.URLEncoder

/**
 * crash 上报实现类
 */

class CrashReporter : Reporter {
    /**
     * Returns at once, and the callback fires later from another thread.
     */
    override fun upload(data: String?, callback: Reporter.Callback?) {
        Logger.info("report crash info")
        // 添加通用参数
        val params:StringBuilder = StringBuilder().append("&nts=").append(System.currentTimeMillis()).append("&tt=1&type=5&name=crash").append("&value=").append(data)
        // The whole query is encoded again into the single "d" parameter.
        HttpUtil.getAsync("https://report.example/sn.gif?d=" + URLEncoder.encode("pid=liveperson_crash" + params), object : HttpUtil.ResponseCallback {
            // The code is the HTTP status, or 0 when the request threw an IOException.
            override fun onFailure(code: Int, message: String?) {
                Logger.error("crash report failed:$message")
                callback!!.onFailure(code,message)
            }

            // The message holds the response body text.
            override fun onSuccess(message: String?) {
                Logger.info("crash report success:$message")
                callback!!.onSuccess()
            }
        })
    }
}
