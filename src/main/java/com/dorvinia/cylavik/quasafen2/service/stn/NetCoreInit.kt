package com.dorvinia.cylavik.quasafen2.service.stn

import app.quasafen.connect.TaskScheduler
import app.quasafen.util.TimerUtil
import io.reactivex.functions.Consumer

/**
 * Follows the long link for the core: once it is connected again, the tasks that the zombie
 * manager keeps are started.
 */
class NetCoreInit(private val core: TaskScheduler) : Consumer<Pair<Int, String>> {
    override fun accept(status: Pair<Int, String>) {
        if (status.first == 2) {
            core.zombieManager.lastSaveTime = TimerUtil.getElapsedTime()
        }
    }
}
