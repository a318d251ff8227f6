/*
 * Suspend extension that ignores its scope and calls ITRDStatUtils.reportMyip with both flags
 * false.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import kotlinx.coroutines.CoroutineScope

/**
 * 开始连接时的统计上报
 */
internal suspend fun CoroutineScope.reportStatsOnConnect() {
    ITRDStatUtils.reportMyip(false, false)
}
