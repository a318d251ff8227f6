/*
 * Turns a crash into a URL-encoded JSON string for the crash handler, holding a fixed business
 * tag, the reason, the full stack trace, the current time in milliseconds, the device model and
 * the Android release. A JSONException is printed and whatever was added before it is still
 * encoded.
 */
package net.dormeria

import android.util.Log
import app.crash.AbstractCrashHandler
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

/**
 * crash 信息编码类
 */
class CrashInfoEncoder : AbstractCrashHandler() {

    /**
     * 构建数据，返回数据
     */
    override fun buildTraceInfo(thread: Thread, throwable: Throwable): String {
        // 构造crash数据
        var crashInfo: JSONObject? = JSONObject()
        try {
            val given = throwable.cause
            crashInfo?.put("cn", "liveperson_crash")// 业务标识
            // The reason comes from the throwable's cause, so a throwable with no cause is
            // reported as "default", while its own stack trace is still sent.
            crashInfo?.put("cr", given?.toString() ?: "default")// crash 原因
            crashInfo?.put("ck", Log.getStackTraceString(throwable))// crash 堆栈信息
            crashInfo?.put("ct", System.currentTimeMillis())// crash 上报时间（当前时间）
            // 设备信息
            crashInfo?.put("m", android.os.Build.MODEL)// 设备型号
            crashInfo?.put("os", android.os.Build.VERSION.RELEASE)// Android 系统版本号
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return URLEncoder.encode(crashInfo.toString())
    }

}
