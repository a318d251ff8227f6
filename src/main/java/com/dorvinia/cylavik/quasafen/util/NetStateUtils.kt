/*
 * Reads the device's cellular signal strength and checks whether a host answers a single system
 * ping. The ping is run as a child process and polled from a coroutine until it ends or the
 * timeout passes. `ping` builds the command and hands the process to `waitFor`. It returns true
 * only if the process finished in time and exited with code 0. Any process it creates is destroyed
 * in every path.
 */
package com.dorvinia.cylavik.quasafen.util

import android.content.Context
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import app.quasafen.util.TimerUtil
import app.util.AppContext
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

object NetStateUtils {
    fun getMobileDbm(): Int {
        // -1 is returned when the cell list is null or empty, when no entry has one of the four
        // handled types, or when any call throws.
        var dbm = -1
        try {
            val tm = AppContext.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val cellInfoList = tm.allCellInfo
            if (null != cellInfoList) {
                // Each matching entry overwrites dbm, so the result is the strength of the last
                // GSM, CDMA, WCDMA or LTE cell in the list, not the strongest. Other cell types
                // are skipped.
                for (cellInfo in cellInfoList) {
                    when (cellInfo) {
                        is CellInfoGsm -> {
                            dbm = cellInfo.cellSignalStrength.dbm
                        }
                        is CellInfoCdma -> {
                            dbm = cellInfo.cellSignalStrength.dbm
                        }
                        is CellInfoWcdma -> {
                            dbm = cellInfo.cellSignalStrength.dbm
                        }
                        is CellInfoLte -> {
                            dbm = cellInfo.cellSignalStrength.dbm
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures, such as a SecurityException from allCellInfo, are only logged, and the
            // method falls through to return the current dbm.
            TimerUtil.logger.info("getMobileDbm failed,the message is {}", e.message)
        }
        return dbm
    }


    /**
     * 调用系统方法ping一下域名，看是否联网
     * @param host 域名
     * @param timeout 超时时长（毫秒）
     */
    suspend fun ping(host: String, timeout: Int): Boolean {
        TimerUtil.logger.info("NetStateUtils start ping ")
        val startTime = TimerUtil.getElapsedTime()
        var process: Process? = null
        try {
            val command = StringBuilder("ping -c 1 ")
            command.append(host)
            // "-c 1" sends a single echo request, so a reply ends the process quickly.
            process = Runtime.getRuntime().exec(command.toString())
            TimerUtil.logger.info("NetStateUtils executePing process = {}", process)
            if (null == process) {
                return false
            }
            val status = waitFor(process, timeout.toLong(), TimeUnit.MILLISECONDS)
            TimerUtil.logger.info("NetStateUtils executePing time = {} status= {}", TimerUtil.getElapsedTime() - startTime, status)
            // exitValue is read only when status is true, because on a running process it throws
            // IllegalThreadStateException. Exit code 0 means a reply came back.
            if (status && process.exitValue() == 0) {
                TimerUtil.logger.info("NetStateUtils executePing time = {} status= {}", TimerUtil.getElapsedTime() - startTime, status)
                return true
            }
        } catch (e: Exception) {
            TimerUtil.logger.warn("", e)
        } finally {
            // Kills a ping that is still running after a timeout, and releases a finished one.
            process?.destroy()
        }
        return false
    }

    // 轮询进程是否已结束，直到超时
    @Throws(InterruptedException::class)
    suspend fun waitFor(process: Process,
                                       timeout: Long, unit: TimeUnit): Boolean {
        // Upper bound in milliseconds on each poll sleep.
        val increment = 100L
        val startNanos = System.nanoTime()
        var remainingNanos = unit.toNanos(timeout)
        do {
            try {
                // Returns normally only once the process has exited; while it runs, this throws
                // IllegalThreadStateException.
                process.exitValue()
                return true
            } catch (ex: IllegalThreadStateException) {
                if (remainingNanos > 0) {
                    // Sleeps 100 ms, or less near the deadline. With 30 ms left it sleeps 31 ms:
                    // the +1 rounds up the truncated conversion, so the next check lands past the
                    // deadline instead of spinning.
                    val sleepMillis = Math.min(TimeUnit.NANOSECONDS.toMillis(remainingNanos) + 1, increment)
                    // delay suspends instead of blocking, so the caller's thread stays free
                    // between polls.
                    delay(sleepMillis)
                }
            }
            // Recomputed from the monotonic clock rather than by subtracting sleep lengths, so
            // delay overshoot and time spent in exitValue are counted.
            remainingNanos = unit.toNanos(timeout) - (System.nanoTime() - startNanos)
        } while (remainingNanos > 0)

        // Reached when the deadline passes with the process still running. A timeout of 0 or less
        // checks exitValue exactly once.
        return false
    }
}
