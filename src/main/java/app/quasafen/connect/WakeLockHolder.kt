/*
 * Owns a partial wake lock and a main-thread Handler, along with a Runnable that cancels its own
 * pending posts and then releases the lock if it is held. finalize repeats that cleanup when the
 * object is collected.
 */
package app.quasafen.connect

import android.content.Context
import android.os.Handler
import android.os.PowerManager

class WakeLockHolder(context: Context) {
    var handler: Handler = Handler(context.mainLooper)
    private val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    // Partial wake lock, not reference counted
    val wakeLock: PowerManager.WakeLock =
        pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MicroMsg:WakerLock").apply { setReferenceCounted(false) }

    val releaseRunnable: Runnable = object : Runnable {
        override fun run() {
            // Because the lock isn't reference counted, one release frees it however many times it
            // was acquired.
            handler.removeCallbacks(this)
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        }
    }

    protected fun finalize() {
        handler.removeCallbacks(releaseRunnable)
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }

}
