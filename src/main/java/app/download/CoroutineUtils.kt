package app.download

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import app.analytics.AnalyticsAgent
import app.log.Logger
import app.util.AppContext
import com.dorvinia.lzpushbase.bean.PushExtraBean
import com.dorvinia.lzpushsdk.bean.PushAppConfig
import d.b.c.a.pay.PayConfig
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * Shared helpers of the push channels, the payment ways and the long link: logging through
 * [Logger], manifest and notification lookups, payment events, and coroutine timeouts.
 */
object CoroutineUtils {

    //========================================================================
    //                              Logging
    //========================================================================

    @JvmStatic
    fun logInfo(tag: String, msg: String?) {
        Logger.tag(tag).info(msg as Any?)
    }

    @JvmStatic
    fun logInfo(msg: String?) {
        Logger.instance.info(msg as Any?)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String?) {
        Logger.tag(tag).debug(msg as Any?)
    }

    @JvmStatic
    fun logDebug(msg: String?) {
        Logger.instance.debug(msg as Any?)
    }

    @JvmStatic
    fun logWarn(tag: String, msg: String?) {
        Logger.tag(tag).warn(msg as Any?)
    }

    @JvmStatic
    fun logWarn(msg: String?) {
        Logger.instance.warn(msg as Any?)
    }

    @JvmStatic
    fun logError(tag: String, msg: String?) {
        Logger.tag(tag).error(msg as Any?)
    }

    @JvmStatic
    fun logError(msg: String?) {
        Logger.instance.error(msg as Any?)
    }

    @JvmStatic
    fun logException(tag: String, e: Throwable) {
        Logger.tag(tag).error(e)
    }

    @JvmStatic
    fun logException(e: Throwable) {
        Logger.instance.error(e)
    }

    /**
     * Logs one event of a push channel, e.g. "oppopush: code:0 registerID:…".
     */
    @JvmStatic
    fun logEvent(tag: String, event: String, msg: String?) {
        Logger.tag(tag).info("$event: $msg" as Any)
    }

    /**
     * Sends Rx errors that reach no subscriber to [consumer] instead of crashing the process.
     */
    @JvmStatic
    fun setErrorConsumer(consumer: Consumer<in Throwable>) {
        RxJavaPlugins.setErrorHandler(consumer)
    }

    //========================================================================
    //                              Push
    //========================================================================

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * The application's manifest meta-data under [key], as text; null if it has none.
     */
    @JvmStatic
    fun getMetaData(context: Context, key: String): String? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString()
    }

    @JvmStatic
    fun getPackageName(context: Context): String {
        return context.packageName
    }

    /**
     * The class of [className], or null if the app does not hold it.
     */
    @JvmStatic
    fun loadClass(className: String): Class<*>? {
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            null
        }
    }

    /**
     * Reads the "action", "groupId" and "channel" string extras that a push notification carries.
     */
    @JvmStatic
    fun parsePushExtra(intent: Intent?): PushExtraBean {
        val bean = PushExtraBean()
        if (intent != null) {
            bean.actionString = intent.getStringExtra("action")
            bean.groupId = intent.getStringExtra("groupId")
            bean.channel = intent.getStringExtra("channel")
        }
        return bean
    }

    /**
     * The enable switch that [config] holds for the channel of [vendor] (a DeviceVendor code); 0,
     * off, for a channel it does not configure.
     */
    @JvmStatic
    fun getChannelSwitch(config: PushAppConfig, vendor: Int): Int {
        return when (vendor) {
            30 -> config.xiaomi?.enable
            31 -> config.huawei?.enable
            32 -> config.meizu?.enable
            33 -> config.oppo?.enable
            34 -> config.vivo?.enable
            35 -> config.getui?.enable
            8 -> config.google?.enable
            else -> null
        } ?: 0
    }

    //========================================================================
    //                              Payment
    //========================================================================

    @JvmStatic
    fun showToast(context: Context, text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reports [eventId] for an order paid through the third party [tp], with the common payment
     * params. As for the other payment events, nothing is sent while those params are null.
     */
    @JvmStatic
    fun reportEvent(orderId: Long, tp: String, msg: String?, eventId: String) {
        val commonParams = PayConfig.commonParams ?: return
        try {
            val params = JSONObject(commonParams)
            params.put("orderId", orderId)
            params.put("tp", tp)
            params.put("msg", msg)
            AnalyticsAgent.onEvent(AppContext.context, eventId, params.toString())
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    //========================================================================
    //                              Coroutines
    //========================================================================

    suspend fun <T> withTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): T {
        return kotlinx.coroutines.withTimeout(timeMillis, block)
    }

    suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? {
        return kotlinx.coroutines.withTimeoutOrNull(timeMillis, block)
    }

    suspend fun delay(timeMillis: Long) {
        kotlinx.coroutines.delay(timeMillis)
    }

    /**
     * A context whose children fail alone and run on the io dispatcher.
     */
    fun createContext(): CoroutineContext {
        return SupervisorJob() + Dispatchers.IO
    }
}
