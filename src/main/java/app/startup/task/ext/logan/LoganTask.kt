/*
 * Sets up the app's log output as a startup task. isEnabled decides from the current process name
 * whether logging is wanted. run records the context, adds the console logger and hands the task
 * to AppConfig through a TaskHolder. The static setupLogan then configures Logger from the task's
 * fields and AppConfig values. The task object is the shared state: isEnabled fills processName
 * and needLogan, run fills context and mainProcess, and setupLogan reads them all, so their values
 * at that point decide its behaviour. In the main process, setupLogan also schedules two delayed
 * follow-ups.
 */
package app.startup.task.ext.logan

import android.content.Context
import android.os.Environment
import android.util.Log
import app.appconfig.AppConfig
import app.device.DeviceIdManager
import app.log.Logger
import app.log.backend.AndroidLogger
import app.log.backend.FileLogger
import app.util.AppInfo
import app.util.DeviceUtils
import app.player.ProcessNames
import app.util.AppContext
import app.util.log.LogFlags
import com.velmero.common.debug.LocalConfiger
import com.dorvinia.cylavik.lzlogan.R
import com.alibaba.android.alpha.Task
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

open class LoganTask : Task("LoganTask") {
    /**
     * Filled in run and used by setupLogan only when Logger.config has no context yet.
     */
    var context: Context? = null
    var processName: String? = null
    var logLevel: String? = null
    var needLogan = false
    var mainProcess = false
    var debugMode = true
    var silentMode = false
    var fileNum = 0
    var fileSize = 0
    var crashUpload = 0
    var subscription: Disposable? = null
    /** Set from 0 to 1 by AppConfig before its first setupLogan call for this task. */
    @JvmField
    val initFlag = AtomicInteger()

    /**
     * silentMode is copied to LogFlags on every call, but the Android console logger is added only
     * when debugMode is true.
     */
    fun plantDebugTree() {
        LogFlags.silentMode = silentMode
        if (debugMode) {
            Logger.addLogger(AndroidLogger())
            Logger.tag("LoganTask").debug("$processName >> plant debug tree success!")
            LogFlags.debugTreeReady = true
        }
    }

    /**
     * Also stores the process name, which run and setupLogan read later. Returns true only in the
     * main process or in the process named by ProcessNames.processName.
     */
    override fun isEnabled(): Boolean {
        processName = AppContext.currentProcessName()
        needLogan =
            processName.equals(AppContext.mainProcessName) || processName == ProcessNames.processName  //是否打开日志
        return needLogan
    }

    override fun run() {
        val context = AppContext.getContext()
        // Without an application context nothing is configured, and AppConfig never receives this
        // task.
        if (context == null) {
            Log.e("LoganTask", "LogzTask run context is null")
            return
        }
        this.context = context
        try {
            // debugMode turns file logging on even in a process where isEnabled returned false.
            if (debugMode) {
                needLogan = true
            }
            if (processName.equals(AppContext.mainProcessName)) {
                mainProcess = true
            }
            // 配置是否打印日志
            plantDebugTree()
            // Done last, so AppConfig gets the task only after context, mainProcess and the debug
            // logger are in place.
            AppConfig.getInstance().callback = TaskHolder(this)
        } catch (e: Exception) {
            Log.e("LoganTask", e.toString())
        }
    }

    companion object {

        val externalRoot = Environment.getExternalStorageDirectory().path
        val loganDir = "$externalRoot/Flower/Logan"

        val cacheDir = "$externalRoot/Flower/Caches/logan"
        val zipDepotDir = "$externalRoot/Flower/ZipDepot"

        @JvmStatic
        fun setupLogan(task: LoganTask) {
            // In debug mode, everything is logged ("V") and 1024 files are allowed, regardless of
            // AppConfig. File size and the crash flag always come from AppConfig.
            if (task.debugMode) {
                task.logLevel = "V"
                task.fileNum = 1024
            } else {
                task.logLevel = AppConfig.getInstance().logLevel
                task.fileNum = AppConfig.getInstance().logFileNum
            }
            task.fileSize = AppConfig.getInstance().logFileSize
            task.crashUpload = AppConfig.getInstance().crashUploadFlag
            try {
                Logger.config.apply {
                    // A context already set on Logger.config is kept; the task's context is only a
                    // fallback.
                    if (context == null) {
                        context = task.context
                    }
                    rootPath =
                        LocalConfiger.getConfigValue<Any?>("appName") as String
                    mode = task.logLevel
                    maxCount = task.fileNum
                    // fileSize is scaled by 1024, so a configured 16 gives a buffer of 16384.
                    bufferSize = task.fileSize * 1024
                    initialized = task.needLogan
                    mirrorToConsole = task.silentMode
                    debugMode = task.mainProcess
                    mainDir = loganDir
                    // Each process gets its own cache subdirectory; for example, processName
                    // "app:push" gives ".../Flower/Caches/logan/app:push".
                    cacheDir = LoganTask.cacheDir + File.separator + task.processName
                    // Key and IV each join a fixed prefix with a string resource. A null context
                    // or a missing resource throws here, which skips init() and is caught below.
                    encryptKey =
                        ("KEY_PART" + context!!.resources.getString(R.string.key_end)).toByteArray()
                    encryptIv =
                        ("IV_PART_" + context!!.resources.getString(R.string.iv_end)).toByteArray()
                    // 20 * 1024 * 1024 = 20971520 bytes.
                    maxFileBytes = (20 * 1024 * 1024).toLong() //20M
                    this.zipDir = zipDepotDir
                    init()
                }
                Logger.progressListener = UploadStartListener(task)
            } catch (e: Exception) {
                Log.e("LoganTask", e.toString())
            }
            if (task.needLogan) {
                Logger.addLogger(FileLogger())
                Logger.tag("LoganTask").info(
                    task.processName + " >> plant file tree success! >> CongfigLevel:" + task.logLevel + "||CongfigFileNum:" + task.fileNum
                            + "||CongfigFileSize:" + task.fileSize * 1024 + "||CongfigIsNeedLogan:" + task.needLogan + "||CongfigIsCrashUpload:" + task.crashUpload
                            + "||CongfigIsMainProcess:" + task.mainProcess + " <<"
                )

                LogFlags.fileTreeReady = true
            }
            if (task.mainProcess) {
                Logger.deviceId = DeviceIdManager.deviceId

                Logger.tag("LoganTask").info(
                    "Logan set deviceid : %s in memory success!",
                    "${Logger.deviceId}"
                )
            }
            if (task.mainProcess) {
                Logger.tag("SampleApp").info(
                    "SampleApp is start up! >> 应用名:com.example.sampleapp||应用版本:"
                            + AppInfo.versionName + "||系统版本:" + AppInfo.osVersion
                            + "||手机型号:" + DeviceUtils.getModel() + " <<"
                )
            }
            if (task.mainProcess) {
                try {
                    // Emits one tick after 3.5 s. CrashTimestampReader maps it on a new thread,
                    // and its result is delivered to ReloadTaskSubscriber on the main thread.
                    // Exceptions thrown while building the chain are logged.
                    Observable.timer(3500L, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers.newThread())
                        .map(CrashTimestampReader(task)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ReloadTaskSubscriber(task))
                } catch (e: Exception) {
                    Log.e("LoganTask", e.toString())
                }
            }
            if (task.mainProcess) {
                // A second one-shot tick after 5 s goes to ReloadConsumer, with errors routed to
                // ErrorIgnoringConsumer.
                Observable.timer(5000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ReloadConsumer(task),
                        ErrorIgnoringConsumer(task),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer()
                    )
            }
        }
    }

}
