package com.velmero.common.startup.task.component

import app.sdk.base.kit.config.Const
import com.velmero.common.debug.LocalConfiger
import com.dorvinia.cylavik.rds.RDSAgent
import com.dorvinia.cylavik.rds.RDSConfig
import startup.engine.task.base.core.TaskCallback

/**
 * 添加 RDS 配置信息，初始化 RDS
 */
class RdsTask : TaskCallback("rds") {

    override fun isEnabled(): Boolean {
        return super.isEnabled()
    }

    override fun run() {
        RDSAgent.setEnableLogz(true)
        // Uncaught exceptions passed to this handler are only printed, never rethrown.
        RDSAgent.setUncaughtExceptionHandler { t, e -> e.printStackTrace() }
        val rdsConfig =
            RDSConfig.Builder().setHost(LocalConfiger.getConfigValue("rdsHost") as String).build()
        RDSAgent.init(LocalConfiger.getAppId(), "0", Const.channelID, rdsConfig)
    }

}
