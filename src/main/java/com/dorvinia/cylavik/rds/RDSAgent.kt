/*
 * Records analytics events into files on one background HandlerThread, cuts those files into
 * slices on a timer or on request, and uploads each slice. The companion's static entry points
 * post messages to the handler H. H holds back everything except the repository-init message until
 * that message has run, then writes event bodies through the repository. When the repository
 * finishes a cut, its callback queues an upload of that file. The inited flag moves INIT_NONE →
 * INIT_PROCESS → INIT_FINISH; it blocks repeated init calls and gates message handling, so init
 * must run before events are stored.
 */
package com.dorvinia.cylavik.rds

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import app.device.DeviceIdManager
import app.text.AppUtils2
import app.util.AppContext
import app.util.AppInfo
import app.util.DeviceUtils
import app.util.Logger
import app.util.Md5Utils
import app.util.StringUtils
import app.util.ValueCache
import com.dorvinia.cylavik.rds.protocal.ErrorEvent
import com.dorvinia.cylavik.rds.protocal.RDSBody
import com.dorvinia.cylavik.rds.protocal.RDSHeader
import com.dorvinia.cylavik.rds.upload.OnUploadCallback
import com.dorvinia.cylavik.rds.upload.RDSSender
import com.dorvinia.cylavik.rds.upload.UploadTask
import com.dorvinia.cylavik.rds.util.gson
import com.dorvinia.cylavik.rds.util.getLocalIpV4Address
import com.dorvinia.cylavik.rds.util.getNetworkState
import com.dorvinia.cylavik.rds.util.getRomTotalSize
import com.dorvinia.cylavik.rds.util.isRooted
import com.dorvinia.cylavik.rds.util.d as logDebug
import com.dorvinia.cylavik.rds.util.e as logError
import com.dorvinia.cylavik.rds.util.i as logInfo
import com.dorvinia.cylavik.rds.util.sensorStateList
import com.dorvinia.cylavik.rds.writer.RDSFile
import com.dorvinia.cylavik.rds.writer.RDSFileRepository
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.Locale

/**
 * Single instance, reached through the lazy companion property; building it starts the worker
 * thread at once.
 */
class RDSAgent private constructor() {

    private val repository: RDSFileRepository
    private val rdsSender: RDSSender
    /**
     * Declared var because checkAlive replaces a dead thread and rebuilds mH on the new looper.
     */
    private var hThread: HandlerThread
    private var mH: H? = null
    @Volatile
    private var inited = INIT_NONE
    var rdsConfig: RDSConfig? = null
        private set

    init {
        repository = RDSFileRepository()
        rdsSender = RDSSender()
        // 1. 实例化线程并启动后台线程
        hThread = HandlerThread("RDSAgent_v2")
        // A daemon thread does not keep the process's JVM alive on its own.
        hThread.isDaemon = true
        hThread.start()
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so mH
        // is never built without one.
        val looper = hThread.looper
        mH = H(looper) // 2. 初始化handler
        // Receives the file produced by a cut and sends it as the obj of RDS_UPLOAD, so the upload
        // starts on the worker thread.
        repository.setOnCuttedCallback {// 3. 设置 切片 回调
            logDebug("RDS_v2", "onCutted $it")
            mH?.sendMessage(mH?.obtainMessage(RDS_UPLOAD, it))
        }
        rdsSender.onUploadCallback = object : OnUploadCallback {//4 上传回调
            // 上传失败
            override fun onFailure(task: UploadTask, msg: String?) {
                logDebug("RDS_v2", "上传失败，原因：$msg")
                return
            }

            override fun onSuccess(task: UploadTask) {
                // Deletion runs only when the config exists and asks for it. It is posted to the
                // handler so file removal is serialized with writes and cuts.
                if (rdsConfig?.deleteAfterUpload == true) {
                    mH?.post { repository.delete(task.rdsFile) }
                }
            }
        }
    }

    /**
     * 根据设置的间隔自动设置定时任务切片
     */
    private fun autoCutAfterSettingInterval() {
        // A missing config or interval leaves no timer scheduled. The value is in milliseconds:
        // 60000 logs "60s" and fires after one minute.
        val cut = rdsConfig?.cutInterval ?: return
        logDebug("${cut / 1000}s后触发切片")
        // Handling RDS_AUTO_CUT calls back here, so each fire schedules the next one, giving a
        // repeating timer.
        mH?.sendEmptyMessageDelayed(RDS_AUTO_CUT, cut)
    }

    /**
     * Synchronized so that two threads posting at once cannot each start a replacement thread.
     */
    @Synchronized
    private fun checkAlive() {
        if (!hThread.isAlive) {
            hThread = HandlerThread("RDSAgent_v2")
            hThread.isDaemon = true
            hThread.start()
            hThread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e ->
                logError("rds线程意外中止, ${e?.message}")
                uncaughtExceptionHandler?.invoke(t, e)
            }
            val looper = hThread.looper
            mH = H(looper)
            // The timer is re-armed on the new handler only once init has completed; before that,
            // the init message arms it.
            if (inited == INIT_FINISH) autoCutAfterSettingInterval()
            logInfo("rds线程重启")
        }
    }

    private fun cutActual() {
        // The timer path and the manual trigger both end in this single repository call.
        repository.checkIfNeedCut(null, true)
    }

    /**
     * JsonEvent comes from the label overloads: gson parses the label into a Map, and a null or
     * empty label gives a null map. Any other obj is cast to RDSBody.
     */
    private fun getRdsDataFromMessage(msg: Message): RDSBody {
        return if (msg.obj is JsonEvent) {
            val json = msg.obj as JsonEvent
            val map = if (json.json.isNullOrEmpty()) null
            else gson.fromJson(json.json, Map::class.java)
            RDSBody.createRDSEvent(json.eventId, map, json.time)
        } else {
            msg.obj as RDSBody
        }
    }

    /**
     * On the first call ever (SharedPreferences "RDS_v2" flag "first" still true), sends the full
     * device-detail event. Later calls send the update event carrying only os version, idfa,
     * location and network.
     */
    @SuppressLint("WrongConstant")
    private fun postClientDataPrivate(lat: Double?, lng: Double?, idfa: String? = null) {
        val context = AppContext.context
        val sp = context.getSharedPreferences("RDS_v2", Context.MODE_PRIVATE)
        val isFirstClientData = sp.getBoolean("first", true)
        val eventId = if (isFirstClientData) "EVENT_SUPPORT_RDS_CLIENTDATA_ALL"
        else "EVENT_SUPPORT_RDS_CLIENTDATA_UPDATE"
        // The callback runs synchronously on the caller's thread inside postEventPrivate. An
        // exception in it is turned into an error event there.
        postEventPrivate(eventId, object : RdsAgent.RdsParamCallback {
            override fun get(): RdsParam {
                val param = RdsParam.create("os_version", Build.VERSION.SDK)
                    .put("idfa", idfa)
                    .put("lat", lat)
                    .put("lng", lng)
                    .put("network", getNetworkState(context))
                // Update events stop here with the four basic fields.
                if (!isFirstClientData) return param
                var model = Build.MODEL
                if (StringUtils.isEmptyString(model)) {
                    model = "lizhiPhone"
                }
                param.put("modulename", model)
                    .put("brand", Build.BRAND)
                    .put("vername", context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).versionName)
                    .put("country", Locale.getDefault().country.trim())
                var language = DeviceUtils.nullToEmpty(ValueCache.cache.get("language_key"))
                // A cached app language wins unless it is empty or "language_default". Otherwise
                // the device locale is mapped: "en"; zh_TW or zh_HK → "zh_TW"; zh_CN → "zh_CN";
                // then the listed codes through AppUtils2.isLanguage; "en" as the last fallback.
                // Example: locale zh_HK gives "zh_TW".
                if (language.isEmpty() || language == "language_default") {
                    val lang = Locale.getDefault().language.trim()
                    if (lang == "en") {
                        language = "en"
                    } else if (Locale.getDefault().language.trim() + "_" + Locale.getDefault().country.trim() == "zh_TW" || Locale.getDefault().language.trim() + "_" + Locale.getDefault().country.trim() == "zh_HK") {
                        language = "zh_TW"
                    } else if (Locale.getDefault().language.trim() + "_" + Locale.getDefault().country.trim() == "zh_CN") {
                        language = "zh_CN"
                    } else if (AppUtils2.isLanguage("th")) {
                        language = "th"
                    } else if (AppUtils2.isLanguage("id")) {
                        language = "id"
                    } else if (AppUtils2.isLanguage("vi")) {
                        language = "vi"
                    } else if (AppUtils2.isLanguage("pt")) {
                        language = "pt"
                    } else if (AppUtils2.isLanguage("es")) {
                        language = "es"
                    } else if (AppUtils2.isLanguage("ru")) {
                        language = "ru"
                    } else if (AppUtils2.isLanguage("ar")) {
                        language = "ar"
                    } else if (AppUtils2.isLanguage("iw")) {
                        language = "iw"
                    } else if (AppUtils2.isLanguage("pl")) {
                        language = "pl"
                    } else if (AppUtils2.isLanguage("hi")) {
                        language = "hi"
                    } else if (AppUtils2.isLanguage("ja")) {
                        language = "ja"
                    } else if (AppUtils2.isLanguage("it")) {
                        language = "it"
                    } else if (AppUtils2.isLanguage("ko")) {
                        language = "ko"
                    } else if (AppUtils2.isLanguage("ms")) {
                        language = "ms"
                    } else if (AppUtils2.isLanguage("tr")) {
                        language = "tr"
                    } else {
                        language = "en"
                    }
                }
                param.put("language", language)
                    .put("cpu", Build.CPU_ABI)
                    .put("romsize", getRomTotalSize())
                // Reads only the first line of /proc/meminfo. Example: "MemTotal:  3809012 kB"
                // splits on colon plus whitespace into "3809012 kB", "kb" is stripped, and 3809012
                // / 1024 = 3719 is reported. An IOException reports -2.
                var reader: BufferedReader? = null
                var fr: FileReader? = null
                var memSize: Long = 0
                try {
                    fr = FileReader("/proc/meminfo")
                    reader = BufferedReader(fr, 8192) // 8K
                    val items = reader.readLine()
                        .split(Regex(":\\s+"), 2) // 数值单位为KB
                    memSize = if (items.isNotEmpty())
                        items[1].lowercase().replace("kb", "").trim().toLong() / 1024L
                    else
                        0
                    reader.close()
                    fr.close()
                } catch (e: IOException) {
                    Logger.errorThrowable(e)
                    memSize = -2
                } finally {
                    try {
                        reader?.close()
                        fr?.close()
                    } catch (e: IOException) {
                    }
                }
                param.put("ramsize", memSize)
                    .put("isjailbroken", if (isRooted()) "1" else "0")
                    .put("resolution", "${context.resources.displayMetrics.widthPixels}*${context.resources.displayMetrics.heightPixels}")
                    .put("sensor", sensorStateList(context))
                    .put("uptimeMillis", SystemClock.uptimeMillis())
                    .put("elapsedRealtime", SystemClock.elapsedRealtime())
                    .put("localIpAddress", getLocalIpV4Address())

                return param
            }
        })
        // The flag flips after the event is queued. Because postEventPrivate catches callback
        // exceptions, it flips even when the full event became an error event.
        if (isFirstClientData) {
            sp.edit().putBoolean("first", false).apply()
        }
    }

    /**
     * Removing pending RDS_AUTO_CUT first keeps a single timer, and a manual cut restarts the full
     * interval countdown.
     */
    private fun resetAutoCut() {
        logDebug("重置触发切片时间")
        mH?.removeMessages(RDS_AUTO_CUT)
        autoCutAfterSettingInterval()
    }

    private fun triggerUploadPrivate() {
        logDebug("主动触发日志切片上传")
        // Going through the handler makes the cut happen after any writes already queued.
        mH?.sendEmptyMessage(RDS_TRIGGER_FORCE_CUT)
    }

    /**
     * Inner class so it can reach the agent's repository, sender, config and inited state.
     */
    inner class H constructor(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            // Catching here keeps the looper running after a failing message and forwards the
            // error to the registered handler.
            try {
                safeHandleMessage(msg)
            } catch (e: Exception) {
                logError(e)
                uncaughtExceptionHandler?.invoke(Thread.currentThread(), e)
            }
        }

        private fun safeHandleMessage(msg: Message) {
            // Before INIT_FINISH, arg1 counts retries and the message is resent every 500 ms. An
            // arrival with arg1 0..8 is resent; the arrival with arg1 9 makes 10 and is dropped
            // with a log. That gives 9 retries, about 4.5 s in all.
            if (inited != INIT_FINISH && msg.what != RDS_INIT_REPOSITORY) {
                val newMsgArg1 = msg.arg1 + 1
                if (newMsgArg1 < 10) {
                    // Keeps what, arg2 and obj, so the retried message carries the same event.
                    val mm = mH?.obtainMessage(msg.what, newMsgArg1, msg.arg2, msg.obj)
                    sendMessageDelayed(mm, 500)
                    logDebug("RDS_v2", "还没初始化完成")
                } else {
                    logInfo("没有调用初始化，发送事件${msg.what}：$msg")
                }
                return
            }
            when (msg.what) {
                RDS_SAVE_LOG -> {
                    // 保存日志
                    val data = getRdsDataFromMessage(msg)
                    logInfo("rds event: ${data.e?.e}")
                    repository.writeToFile(RDSHeader.getInstance(), data)
                }
                RDS_TRIGGER_FORCE_CUT -> {
                    // 触发切片
                    resetAutoCut()
                    cutActual()
                }
                RDS_AUTO_CUT -> {
                    // 自动切片
                    cutActual()
                    autoCutAfterSettingInterval()
                }
                RDS_UPLOAD -> {
                    // 上传
                    val task = if (msg.obj != null) UploadTask.createTask(msg.obj as RDSFile) else null
                    rdsSender.upload(task)
                }
                RDS_INIT_REPOSITORY -> {
                    // Each config field used here must be non-null. A null throws, handleMessage
                    // catches it, inited stays INIT_PROCESS, and later messages go through the
                    // retry-then-drop path.
                    repository.initRepository(
                        rdsConfig?.cachePath!!, rdsConfig?.path!!,
                        1048576L,
                        rdsConfig?.encryptKey16!!, rdsConfig?.encryptIv16!!
                    )
                    // Set only after the repository is ready, so retried messages pass the gate
                    // from now on.
                    inited = INIT_FINISH
                    logDebug("初始化完成")
                    autoCutAfterSettingInterval()
                }
                else -> {
                }
            }
        }
    }

    fun stop() {
        // quitSafely handles messages already due, then the thread ends. Any later post goes
        // through checkAlive, which starts a new thread once this one is no longer alive.
        hThread.quitSafely()
    }

    companion object {

        @JvmStatic
        val instance: RDSAgent by lazy { RDSAgent() }
        /**
         * Lifecycle values for inited.
         */
        const val INIT_NONE = 0
        const val INIT_PROCESS = 1
        const val INIT_FINISH = 2
        /**
         * Message codes handled by H; RDS_INIT_REPOSITORY is the only one allowed before
         * INIT_FINISH.
         */
        const val RDS_SAVE_LOG = 0
        const val RDS_TRIGGER_FORCE_CUT = 1
        const val RDS_AUTO_CUT = 2
        const val RDS_UPLOAD = 3
        const val RDS_INIT_REPOSITORY = 4

        /**
         * 日志保存的策略
         */
        @Deprecated("优先级已抛弃")
        const val EVENT_POLICY_BATCH = 0

        @JvmStatic
        var enableLogz: Boolean = false

        /**
         * Called by H when handling a message fails, and by the uncaught-exception handler
         * installed on a restarted thread.
         */
        @JvmField
        var uncaughtExceptionHandler: ((Thread, Throwable) -> Unit)? = null

        /**
         * Synchronized together with the INIT_NONE check, so only the first call does any work.
         * The default config puts the cache under cacheDir plus the version tag and the files
         * under the external "rds2" directory.
         */
        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun init(appId: String, subAppId: String, channelId: String,
                 config: RDSConfig = RDSConfig.Builder()
                     .setCachePath(AppContext.context.cacheDir.path + "/${AppContext.versionTag()}")
                     .setPath(AppContext.context.getExternalFilesDir("rds2")!!.path).build(),
                 deviceId: String = DeviceIdManager.deviceId ?: ""
        ) {
            if (instance.inited != INIT_NONE) return
            instance.inited = INIT_PROCESS
            instance.rdsConfig = config
            val time = System.currentTimeMillis()
            // Session id is the md5 of build hash, device id and start time, so each init gets a
            // new session.
            val session = Md5Utils.md5(AppInfo.buildHash + deviceId + time)
            val context = AppContext.context
            RDSHeader.init(
                deviceId, context.packageName, AppInfo.buildHash,
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).versionCode.toString(),
                channelId, appId, subAppId, AppContext.versionTag(), time, session, null)
            // The repository-init message is queued before the client-data event, so that event is
            // written after the repository is ready.
            instance.mH?.sendEmptyMessage(RDS_INIT_REPOSITORY)
            instance.postClientDataPrivate(null, null, null)
        }

        @JvmStatic
        fun setBizId(bid: String) {
            // These setters only assign static fields on RDSBody; the agent never reads them
            // itself.
            RDSBody.bizId = bid
        }

        @JvmStatic
        fun setMyip(ip: String) {
            RDSBody.ip = ip
        }

        @JvmStatic
        fun setTraceId(tid: String) {
            RDSBody.traceId = tid
        }

        @JvmStatic
        fun setUserId(uid: String) {
            RDSBody.userId = uid
        }

        @JvmStatic
        fun setUncaughtExceptionHandler(onUncaughtExceptionHandler: (Thread, Throwable) -> Unit) {
            uncaughtExceptionHandler = onUncaughtExceptionHandler
            // Installed only on the current thread. A thread restarted by checkAlive gets its own
            // wrapper that calls the stored field.
            instance.hThread.uncaughtExceptionHandler =
                Thread.UncaughtExceptionHandler { t, e ->
                    onUncaughtExceptionHandler(t, e)
                }
        }

        @Deprecated("不再需要Context", ReplaceWith("postEvent(eventId)",
            "com.dorvinia.cylavik.rds.RDSAgent"))
        @JvmStatic
        fun postEvent(context: Context?, eventId: String) {
            instance.postEventPrivate(eventId)
        }

        @Deprecated("不再需要Context", ReplaceWith("postEvent(eventId, label)",
            "com.dorvinia.cylavik.rds.RDSAgent.Companion.instance"))
        @JvmStatic
        fun postEvent(context: Context?, eventId: String, label: String?) {
            instance.postEventPrivate(eventId, label)
        }

        @Deprecated("优先级已抛弃",
            ReplaceWith("RDSAgent.getInstance().postEvent(eventId)", "com.dorvinia.cylavik.rds.RDSAgent"))
        @JvmStatic
        fun postEvent(context: Context?, eventId: String, label: String?, policy: Int?) {
            instance.postEventPrivate(eventId, label)
            // Policy 1 also requests a cut-and-upload after the event is queued.
            if (policy == 1) {
                instance.triggerUploadPrivate()
            }
        }

        @JvmStatic
        @JvmOverloads
        fun postEvent(eventId: String, label: String? = null) {
            instance.postEventPrivate(eventId, label)
        }

        @JvmStatic
        fun postEvent(eventId: String, callback: RdsAgent.RdsParamCallback) {
            instance.postEventPrivate(eventId, callback)
        }

        @JvmStatic
        fun postEvent(eventId: String, param: RdsParam) {
            instance.postEventPrivate(eventId, param)
        }

        @JvmStatic
        fun triggerUpload() {
            instance.triggerUploadPrivate()
        }

        @Deprecated("不再需要Context，方法名改为 triggerUpload")
        @JvmStatic
        fun postArchivedData(context: Context?) {
            instance.triggerUploadPrivate()
        }

    }

    /**
     * The label stays raw here; H parses it on the worker thread.
     */
    internal fun postEventPrivate(eventId: String, label: String? = null) {
        checkAlive()
        mH?.sendMessage(mH?.obtainMessage(RDS_SAVE_LOG, JsonEvent(eventId, label)))
    }

    internal fun postEventPrivate(eventId: String, callback: RdsAgent.RdsParamCallback) {
        checkAlive()
        // Runs the callback on the caller's thread. Any exception becomes an
        // EVENT_ERROR_EVENT_EXPECTION body that carries the original event id and message.
        val rdsBody = try { // 触发回调，必须捕获所有异常
            val param = callback.get().params
            RDSBody.createRDSEvent(eventId, param)
        } catch (e: Exception) {
            e.printStackTrace()
            RDSBody.createRDSEvent("EVENT_ERROR_EVENT_EXPECTION", ErrorEvent(eventId, e.message))
        }
        mH?.sendMessage(mH?.obtainMessage(RDS_SAVE_LOG, rdsBody))
    }

    private fun postEventPrivate(eventId: String, param: RdsParam?) {
        checkAlive()
        mH?.let {
            // A null param creates the event with null params.
            val message = it.obtainMessage(RDS_SAVE_LOG, RDSBody.createRDSEvent(eventId, param?.params))
            it.sendMessage(message)
        }
    }

}
