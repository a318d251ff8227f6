/*
 * Runs HTTP work on one shared OkHttpClient and reports results through ResponseCallback. The
 * client is built once, when the object is first used, and allows modern TLS, compatible TLS and
 * cleartext. executeGet and executePost block the calling thread. getAsync and postAsync run them
 * on a new thread each and turn IOExceptions into onFailure with code 0, so their callbacks arrive
 * on that background thread. uploadImage hands an image to an upload task and reports its failures
 * with code 3.
 */
package net.dormeria

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Base64
import android.util.Log
import com.netease.cloud.nos.android.exception.InvalidParameterException
import com.netease.cloud.nos.android.service.MonitorService
import com.netease.nis.alivedetected.entity.GetConfigResponse
import app.log.Logger
import d.t.a.a.a.a.f
import d.t.a.a.a.a.g
import d.t.a.a.a.a.h
import okhttp3.ConnectionSpec
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Timer
import java.util.concurrent.TimeUnit

/**
 * http 请求实现类
 */
object HttpUtil {

    lateinit var client : OkHttpClient
    @JvmField
    var timeoutSeconds : Long = 5L

    interface ResponseCallback {
        fun onSuccess(response:String?)
        fun onFailure(code: Int, message: String?)
    }

    /**
     * okhttp 初始化
     */
    init {
        // client 实例应该重用，所以在初始化的时候创建
        var builder : OkHttpClient.Builder = OkHttpClient().newBuilder()
        // 配置连接规格
        val list = Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT)
        builder.connectionSpecs(list)
        // timeoutSeconds is read only here, so assigning it after the object is initialised does
        // not change the client's read timeout; connect and write timeouts stay at OkHttp's
        // defaults.
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS)
        client = builder.build()
    }

    /**
     * 图片上传
     * @return 上传任务，异常时为 null
     */
    @JvmStatic
    @Throws(InvalidParameterException::class)
    fun uploadImage(context: Context, absPath: String, nosConfig: GetConfigResponse.NosConfig, actionIndex: Int, responseCallback: ResponseCallback) : f? {
        val param = h()
        param.b = nosConfig.getBucketName()

        val token: String
        Log.d("HttpUtil", "actionIndex:$actionIndex")
        // Index 0 selects the avatar token and object name; any other index n selects entry n - 1
        // of the check image list, e.g. 1 picks the first entry and 3 the third.
        when (actionIndex) {
            0 -> { // 头像
                token = nosConfig.getAvatarData().getxNosToken()
                param.c = nosConfig.getAvatarData().getObjectName()
            }
            else -> { // 检测图
                val checkImageData = nosConfig.getCheckImageDatas()
                token = checkImageData.get(actionIndex - 1).getxNosToken()
                param.c = checkImageData.get(actionIndex - 1).getObjectName()
            }
        }

        param.d = "image/jpeg"
        param.a = token // 带上认证信息
        // 图片处理
        val srcFile = File(absPath)
        val uploadConfig = d.t.a.a.a.a.a_2()
        uploadConfig.i = 32 * 1024
        g.b = uploadConfig
        // destFile is the absolute form of the same path, so source and destination name the same
        // file.
        val destFile: File = srcFile.absoluteFile
        val uploadListener = object : d.t.a.a.a.a.c {
            override fun a(error: d.t.a.a.a.a.b) {
                Logger.error("HttpUtil", "on failure code: " + error.c + ", msg:" + error.d + ", context:" + error.b + ", param:" + error.a)
                responseCallback.onFailure(3,error.d)
            }

            override fun b(o: Any?, src: String?, dst: String?) {
                Logger.debug("HttpUtil", "context create: $o, newUploadContext: $dst")
            }
        }
        d.t.a.a.a.g.e.d(context, srcFile, destFile, param, uploadListener)
        // 监控只初始化一次
        if (!g.c_3) {
            g.c_3 = true
            if (g.a().r) {
                Log.d(g.a, "init monitor timer")
                g.e = Timer()
                val monitorTask = d.t.a.a.a.c.e(context)
                g.e.schedule(monitorTask, g.a().m, g.a().m)
            } else {
                Log.d(g.a, "init scheduler")
                val service = PendingIntent.getService(context, 0, Intent(context, MonitorService::class.java), 0)
                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setRepeating(AlarmManager.RTC, 0L, g.a().m, service)
            }
        }
        var task: d.t.a.a.a.a.e
        var requestMessage : f?
        try {
            task = d.t.a.a.a.a.e(context, param.a, param.b, param.c, srcFile, destFile,
                    null, uploadListener, true, param)
            // The task runs on AsyncTask's shared thread pool and the returned wrapper holds it.
            // If building or starting it throws any exception, the caller gets null and onFailure
            // with code 3 and no message, the same code the upload listener uses.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            requestMessage = f(task)

        } catch (e: Exception) {
            // 数据异常
            String(Base64.decode("", Base64.DEFAULT))
            requestMessage =null
            Logger.error("HttpUtil", "on failure code: 999, msg:null, context:null, param:$destFile")
            responseCallback.onFailure(3,null)
        }

        return requestMessage
    }

    /**
     * get 请求
     */
    @Throws(IOException::class)
    @JvmStatic
    fun executeGet(url: String, responseCallback: ResponseCallback) {
        val headerBuilder = Headers.Builder()
        var replaceUrl = url
        if (replaceUrl.startsWith("ws:", true)) {
            replaceUrl = "http:" + replaceUrl.substring("ws:".length)
        } else if (replaceUrl.startsWith("wss:", true)) {
            replaceUrl = "https:" + replaceUrl.substring("wss:".length)
        }
        // A URL that still fails to parse throws IllegalStateException, which is not an
        // IOException and so is not caught by getAsync.
        val httpUrl = replaceUrl.toHttpUrlOrNull()?: throw IllegalStateException("url == null")
        val okHttpHeaders = headerBuilder.build()
        val request: Request = Request.Builder().url(httpUrl).headers(okHttpHeaders).build()
        // execute blocks until the response arrives and throws IOException on network errors.
        val response: Response = (client.newCall(request) as RealCall).execute()
        if (response.isSuccessful) {
            // ResponseBody.string() reads the whole body and closes it. On failure the callback
            // gets the status code and the response's text form, and the response is closed
            // explicitly.
            responseCallback.onSuccess(response.body!!.string())
        } else {
            responseCallback.onFailure(response.code,response.toString())
            response.close()
        }
    }
    /**
     * post 请求
     */
    @Throws(IOException::class)
    @JvmStatic
    fun executePost(url: String, params: Map<String, String>, responseCallback: ResponseCallback) {
        // Fields are added in map order.
        val formBuilder = FormBody.Builder()
        // add URL-encodes each name and value itself, so callers pass them raw.
        params.forEach { entry ->
            //在POST请求中，参数需要URL编码，包括参数名和参数值
            formBuilder.add(entry.key, entry.value)
        }
        // 使用FormBody进行Post请求
        val formBody = formBuilder.build()
        // 设置url
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("POST", formBody)
        val request = requestBuilder.build()
        val response = (client.newCall(request) as RealCall).execute()
        if (response.isSuccessful) {
            responseCallback.onSuccess(response.body!!.string())
        } else {
            // Unlike executeGet, a failure here passes the HTTP reason phrase rather than the
            // response's text form.
            responseCallback.onFailure(response.code,response.message)
            response.close()
        }
    }

    @JvmStatic
    fun getAsync(url: String, responseCallback: ResponseCallback) {
        // Each call starts a new unpooled thread. Only IOException is caught and reported as
        // onFailure with code 0, so any other exception ends the thread without a callback.
        object : Thread() {
            override fun run() {
                try {
                    Logger.debug("HttpUtil", "get request url is:$url")
                    executeGet(url,responseCallback)
                } catch (e: IOException) {
                    e.printStackTrace()
                    Logger.error("doGetRequest failed:" + e.message)
                    responseCallback.onFailure(0,e.toString())
                }
            }
        }.start()
    }

    @JvmStatic
    fun postAsync(url: String, map: Map<String, String>, responseCallback: ResponseCallback) {
        // Same pattern as getAsync, except the IOException message is not logged through Logger.
        object : Thread() {
            override fun run() {
                try {
                    Logger.debug("HttpUtil", "post request url is:$url")
                    executePost(url,map,responseCallback)
                } catch (e: IOException) {
                    e.printStackTrace()
                    responseCallback.onFailure(0,e.toString())
                }
            }
        }.start()
    }
}
