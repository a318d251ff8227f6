package com.dorvinia.cylavik.quasafen2.service.stn

import java.util.concurrent.atomic.AtomicInteger

/**
 * One request on the long link. [channelSelect] holds the channels the task may use (1 short
 * link, 2 long link, 3 both). The task id fits the 16-bit field of the packet head and never
 * takes 0x7fff, the id of the connection probes.
 */
class Task(var channelSelect: Int, var cmdId: Int, var cgi: String?, var userContext: Any?) {

    val taskId: Int = nextTaskId()

    var sendOnly = false
    var needAuthed = false
    var limitFlow = true
    var limitFrequency = true
    var networkStatusSensitive = false

    /**
     * 1 lets a task that may use both channels join the long link only while its queue is empty.
     */
    var channelStrategy = 0

    /**
     * Lower values are sent first.
     */
    var priority = 3

    /**
     * A negative count gets the default when the task starts.
     */
    var retryCount = -1

    /**
     * Expected server time in ms; 0 or less means unknown.
     */
    var serverProcessCost = -1
    var totalTimeout = -1

    companion object {
        private val ids = AtomicInteger(0)

        private fun nextTaskId(): Int {
            while (true) {
                val id = ids.updateAndGet { if (it >= 0x7ffe) 1 else it + 1 }
                if (id != 0x7fff) return id
            }
        }
    }
}
