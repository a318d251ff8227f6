/*
 * Runs Logger.setup on its own thread, then sets the detector's q flag only after setup returns.
 */
package net.dormeria

import android.content.Context
import com.netease.nis.alivedetected.AliveDetector
import app.log.Logger

/**
 *  在后台线程中执行准备工作，完成后标记 AliveDetector
 */
class AliveDetectorThread constructor(@JvmField val context: Context, @JvmField val appKey: String, @JvmField val channel: String) : Thread() {
    override fun run() {
        Logger.setup(context, appKey, channel)
        AliveDetector.getInstance().q = true
    }
}
