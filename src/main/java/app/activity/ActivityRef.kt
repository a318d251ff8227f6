package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity in front, weakly, for code that has no activity of its own to show a dialog
 * or page from. getCallbacks() keeps it up to date once registered with the Application.
 */
object ActivityRef {

    @JvmStatic
    @Volatile
    var current: WeakReference<Activity>? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            current = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            current = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Only the activity held is cleared; another may already have taken its place.
            if (current?.get() === activity) {
                current = null
            }
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    @JvmStatic
    fun getCallbacks(): Application.ActivityLifecycleCallbacks = callbacks
}
