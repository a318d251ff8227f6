/*
 * Startup task that turns on RDS logging, installs an uncaught exception handler that only prints
 * the stack trace, and then initializes RDSAgent with the app id, channel and a configured host.
 */
package com.velmero.common.startup.task.component

import com.velmero.common.debug.LocalConfiger
import com.dorvinia.cylavik.rds.RDSAgent
import com.dorvinia.cylavik.rds.RDSConfig
import app.util.AppInfo
import com.alibaba.android.alpha.Task

/**
 * 添加 RDS 配置信息，初始化 RDS
 */
class RdsTask : Task("rds") {

    override fun isEnabled(): Boolean {
        return super.isEnabled()
    }

    override fun run() {
        RDSAgent.enableLogz = true
        RDSAgent.setUncaughtExceptionHandler { t, e -> e.printStackTrace() }
        val rdsConfig =
            RDSConfig.Builder().setHost(LocalConfiger.getConfigValue<Any?>("rdsHost") as String).build()
        RDSAgent.init(LocalConfiger.getAppId(), "0", AppInfo.channelId, rdsConfig)
    }

}
