/*
 * Pushes an unread count to the home-screen launcher icon. It checks Build.BRAND against a fixed
 * set of vendor names and uses that vendor's badge channel: a content provider call, a broadcast
 * intent, or an asynchronous provider insert. The launcher component comes from the package
 * manager's launch intent for this package, and its class name is cached in the object for all
 * later calls.
 */
package app.activity

import android.content.AsyncQueryHandler
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.util.AppContext
import app.log.Logger
import java.util.ArrayList

object BadgeHelper {
    // Resolved once, when the object is first used
    val launcherClassName: String? = launchComponent?.className

    /**
     * Has no backing field, so it is computed again on every read. It is null when the package has
     * no launch intent, and then the cached class name and the HTC component extra are null too.
     */
    val launchComponent: ComponentName?
        get() {
            val packageManager = AppContext.context.packageManager
            val launchIntentForPackage = packageManager.getLaunchIntentForPackage(AppContext.packageName)
            return if (null != launchIntentForPackage) launchIntentForPackage.component else null
        }

    /**
     * Brand checks are exact, case-sensitive string matches, so a brand spelled in another case
     * falls through every block with no effect. The blocks are separate ifs, but one brand value
     * can match at most one of them.
     */
    fun updateBadge(badgeCount: Int) {
        // Three spellings are accepted here. A failing provider call, for example one where the
        // provider is absent, is logged and swallowed.
        if ("HUAWEI" == Build.BRAND || "Huawei" == Build.BRAND || "honor" == Build.BRAND) {
            try {
                val bundle = Bundle()
                bundle.putString("package", AppContext.packageName)
                bundle.putString("class", this.launcherClassName)
                bundle.putInt("badgenumber", badgeCount)
                AppContext.context.contentResolver.call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge",
                    null,
                    bundle
                )
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
        // Sent without a try block; if no receiver is registered, the broadcast simply reaches
        // nobody.
        if ("samsung" == Build.BRAND) {
            val samsungIntent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            samsungIntent.putExtra("badge_count", badgeCount)
            samsungIntent.putExtra("badge_count_package_name", AppContext.packageName)
            samsungIntent.putExtra("badge_count_class_name", this.launcherClassName)
            AppContext.context.sendBroadcast(samsungIntent)
        }
        if ("HTC" == Build.BRAND) {
            val htcNotificationIntent = Intent("com.htc.launcher.action.SET_NOTIFICATION")
            // The component is flattened to its short form: package/class, with a leading dot when
            // the class sits in the package, e.g. app.x/.MainActivity. A null component puts a
            // null extra.
            val component = this.launchComponent
            htcNotificationIntent.putExtra(
                "com.htc.launcher.extra.COMPONENT",
                if (component == null) null else component.flattenToShortString()
            )
            htcNotificationIntent.putExtra("com.htc.launcher.extra.COUNT", badgeCount)
            AppContext.context.sendBroadcast(htcNotificationIntent)
            // A second broadcast carries the same count, keyed only by the package name.
            val htcShortcutIntent = Intent("com.htc.launcher.action.UPDATE_SHORTCUT")
            htcShortcutIntent.putExtra("packagename", AppContext.packageName)
            htcShortcutIntent.putExtra("count", badgeCount)
            AppContext.context.sendBroadcast(htcShortcutIntent)
        }
        if ("SONY" == Build.BRAND) {
            try {
                val values = ContentValues()
                values.put("badge_count", badgeCount)
                values.put("package_name", AppContext.packageName)
                values.put("activity_name", this.launcherClassName)
                // startInsert queues the insert on the handler's worker thread with token 0 and no
                // cookie. The handler overrides no callbacks, so the result is ignored, and the
                // catch below only sees exceptions thrown before the insert is queued.
                val handler = BadgeQueryHandler(AppContext.context.contentResolver)
                val uri = Uri.parse("content://com.sonymobile.home.resourceprovider/badge")
                handler.startInsert(0, null, uri, values)
            } catch (e: Exception) {
                try {
                    val sonyIntent = Intent("com.sonyericsson.home.action.UPDATE_BADGE")
                    // The flag is true only for a positive count, so 0 hides the badge. MESSAGE
                    // carries the count as text, e.g. 5 becomes "5".
                    sonyIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", badgeCount > 0)
                    sonyIntent.putExtra(
                        "com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
                        this.launcherClassName
                    )
                    sonyIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", badgeCount.toString())
                    sonyIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", AppContext.packageName)
                    AppContext.context.sendBroadcast(sonyIntent)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }
        if ("zuk" == Build.BRAND) {
            try {
                val bundle = Bundle()
                // An empty shortcut id list is sent along with the count.
                bundle.putStringArrayList("app_shortcut_custom_id", ArrayList())
                bundle.putInt("app_badge_count", badgeCount)
                val uri = Uri.parse("content://com.android.badge/badge")
                AppContext.context.contentResolver.call(uri, "setAppBadgeCount", null, bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A plain AsyncQueryHandler with no overridden completion callbacks, used only to run the Sony
     * insert off the calling thread.
     */
    class BadgeQueryHandler(resolver: ContentResolver) : AsyncQueryHandler(resolver)
}
