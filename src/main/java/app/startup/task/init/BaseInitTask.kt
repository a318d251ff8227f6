/*
 * Performs base startup wiring. In every process it installs a coroutine error logger. Only in the
 * main process does it also initialise the upload manager with the upload host, register two
 * activity lifecycle callbacks, and set up the image loader with a cache directory and a CDN host
 * fallback.
 */
package app.startup.task.init

import app.activity.ActivityRef
import app.download.CoroutineUtils
import app.image.glide.ImageConfig
import app.image.glide.ImageLoaderProvider
import app.lifecycle.AppLifecycleTracker
import app.log.Logger
import app.server.ServerHosts
import app.util.AppContext
import app.util.MainHandler
import app.record.core.stub.Reserved
import com.cylavik.upload.FiupManager
import com.alibaba.android.alpha.Task
import com.dorvinia.cylavik.library.glide.cdn.CdnHostFallback
import io.reactivex.functions.Consumer
import java.io.File

class BaseInitTask : Task("BaseInitTask") {


    /**
     * Casts each value to Throwable, so passing anything else throws ClassCastException.
     */
    object ThrowableLogger : Consumer<Any?> {
        override fun accept(t: Any?) {
            Logger.logError(t as Throwable)
        }
    }

    override fun run() {

        /**
         * 异常处理
         */
        CoroutineUtils.setErrorConsumer(ThrowableLogger)

        // Computed once; every step below except the error consumer depends on it.
        val mainProcess = AppContext.currentProcessName() == AppContext.mainProcessName

        //1.上传初始化
        if (mainProcess) {
            FiupManager.init(
                AppContext.getContext(), ServerHosts.uploadHost
            )
        }
        ///2.统计
        ///2.1主进程跟踪用户行为
        if (mainProcess) AppContext.getApplication()
            .registerActivityLifecycleCallbacks(AppLifecycleTracker.callbacks)
        if (mainProcess) AppContext.getApplication()
            .registerActivityLifecycleCallbacks(ActivityRef.getCallbacks())


        /////3.图片
        if (mainProcess) {
            // The image cache lives in the app's private cache directory, under a subdirectory
            // named "image".
            val file = File(AppContext.getContext().cacheDir, "image")
            ImageLoaderProvider.getInstance().loader
                .initWithCacheDir(AppContext.getContext(), file.path)
            // an image that fails on a host is fetched from the next picture CDN host
            ImageConfig.getInstance().fallback = CdnHostFallback()
        }
        if (mainProcess && MainHandler.getEnabled()) {
            val application = AppContext.getApplication()

            val tasks = listOf(
                Reserved(),
            )
        }
    }


}
