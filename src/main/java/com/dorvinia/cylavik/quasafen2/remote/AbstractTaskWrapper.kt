/*
 * Base for task objects passed across the binder through TaskWrapper.Stub. On construction it
 * reads the TaskInfo annotation of the concrete subclass. It copies host, path and channel flags
 * into a Bundle and the command id into cmdId. The companion clamps timeouts and shares one empty
 * byte array.
 */
package com.dorvinia.cylavik.quasafen2.remote

import android.os.Bundle
import androidx.annotation.Keep
import app.quasafen.remote.TaskInfo
import app.quasafen.remote.TaskWrapper
import app.quasafen.util.bundle.BundleUtils
import app.text.AppUtils2
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * 长链短链的网络请求 Task
 */
abstract class AbstractTaskWrapper : TaskWrapper.Stub() {

    /**
     * getProperties returns this Bundle itself, so a caller that writes into it, as the proxy does
     * with "taskId", changes this task's state.
     */
    private val properties: Bundle = Bundle()
    /**
     * Stays -1 when the subclass carries no TaskInfo annotation.
     */
    @JvmField
    var cmdId: Int = -1

    init {

        // javaClass is the runtime subclass, so each concrete task supplies its own annotation
        // values.
        val info = javaClass.getAnnotation(TaskInfo::class.java)
        if (info != null) {
            val host = info.host
            val cgiPath = info.path
            // An empty host is stored as null, so "" and no host read the same. cgiPath is stored
            // unchanged.
            properties.putString("host", if ("" == host) null else host)
            properties.putString("cgiPath", cgiPath)
            val longSupport = info.longChannelSupport
            val shortSupport = info.shortChannelSupport
            properties.putBoolean("longSupport", longSupport)
            properties.putBoolean("shortSupport", shortSupport)
            cmdId = info.cmdId
        }
    }

    override fun getProperties(): Bundle {
        return properties
    }

    override fun toString(): String {
        val sb = AppUtils2.newBuilderWith("AbstractTaskWrapper: ").append(BundleUtils.format(properties))
        return sb.toString()
    }

    @Keep
    companion object {
        /**
         * Clamps time into the range min to max; for example, getRange(3000, 5000, 90000) gives
         * 5000.
         */
        internal fun getRange(time: Long, min: Long, max: Long): Long {
            if (time < min) {
                return min
            }
            return if (time > max) {
                max
            } else time
        }

        /**
         * 将超时时长限制在 5s 到 90s 之间
         */
        @JvmStatic
        fun getSafeTimeout(timeout: Long): Long {
            // For example, 3000 becomes 5000, 120000 becomes 90000, and 30000 is returned
            // unchanged.
            return getRange(timeout, 5000L, 90000L)
        }

        /**
         * A single shared zero-length array; the proxy passes it instead of a null push buffer.
         */
        @JvmField
        val EMPTY_BYTES = ByteArray(0)
    }
}
