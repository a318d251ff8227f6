/*
 * Styles the status bar for dark icons when an activity is created, and passes the activity's own
 * lifecycle events on to registered ActivityCallbacks observers. onCreate first sets the bar
 * color, then tries a MIUI window flag through reflection. If that throws, it reads the build
 * display id and uses the Flyme helper when the id mentions flyme, otherwise the standard
 * light-status-bar flag on API 23+. Each overridden lifecycle method calls super first, then
 * notifies every observer in registration order. onDestroy empties the set after notifying.
 */
package com.velmero.common.base

import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.velmero.common.R

import app.lifecycle.ActivityCallbacks
import app.support.statusbar.MeizuStatusBarUtil
import app.ui.setStatusBarColor
import app.util.debug

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale

open class BaseActivity : AppCompatActivity() {

    /**
     * Insertion-ordered set, so observers are notified in the order they were added, and adding
     * the same observer twice has no effect.
     */
    val fullLifecycleRegistry: MutableSet<ActivityCallbacks> by lazy {
        LinkedHashSet()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // White is used only from API 23 up, where dark status bar icons can be requested; older
        // versions, which lack the light-status-bar flag, get R.color.color_half_transparent
        // instead.
        setStatusBarColor(this, if (SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            android.R.color.white
        } else
            R.color.color_half_transparent)
        var result = false
        window?.let {
            // 小米MIUI
            val clazz: Class<*> = it.javaClass
            // Assumed true until a reflective step throws; a false result sends control to the
            // Flyme or standard branch below.
            result = true
            try {
                val layoutParams =
                    Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field: Field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag: Int = field.getInt(layoutParams)
                val extraFlagField: Method = clazz.getMethod(
                    "setExtraFlags",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                //状态栏黑色字体
                extraFlagField.invoke(it, darkModeFlag, darkModeFlag)
            } catch (e: Exception) {
                result = false
            }

            // Once the MIUI flag is set, the standard light-status-bar flag is also added on API
            // 23+, and any failure there is ignored.
            if (result) {
                // 同时设置系统的浅色状态栏标志
                try {
                    if (SDK_INT >= Build.VERSION_CODES.M) {
                        val darkModeFlag = window.decorView.systemUiVisibility
                        window.decorView.systemUiVisibility =
                            darkModeFlag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                } catch (e: Exception) {
                }
            }
        }
        if (!result) {
            // Stays empty when the SystemProperties lookup fails, which leads to the standard flag
            // path.
            var brand: String? = ""
            try {
                val cls = Class.forName("android.os.SystemProperties")
                val method = cls.getMethod("get", String::class.java, String::class.java)
                brand = method.invoke(cls, "ro.build.display.id", "") as String?
            } catch (e: ClassNotFoundException) {
                debug("SystemUtil=================>" + e.message)
            } catch (e: NoSuchMethodException) {
                debug("SystemUtil=================>" + e.message)
            } catch (e: IllegalAccessException) {
                debug("SystemUtil=================>" + e.message)
            } catch (e: IllegalArgumentException) {
                debug("SystemUtil=================>" + e.message)
            } catch (e: InvocationTargetException) {
                debug("SystemUtil=================>" + e.message)
            }
            // An empty display id, or one without flyme (checked as-is and lowercased), takes the
            // standard route; a value containing "Flyme" matches only through the lowercased
            // check.
            if (TextUtils.isEmpty(brand) || !(brand!!.contains("flyme") || brand.lowercase(Locale.getDefault())
                    .contains("flyme"))
            ) {
                if (SDK_INT >= Build.VERSION_CODES.M) {
                    // OR-ing the flag in keeps the system UI visibility bits already set on the
                    // decor view.
                    val darkModeFlag = window.decorView.systemUiVisibility
                    window.decorView.systemUiVisibility =
                        darkModeFlag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                // 魅族Flyme
                MeizuStatusBarUtil.setStatusBarDarkIcon(window, true)
            }
        }
    }

    fun addFullLifecycleObserver(observer: ActivityCallbacks) {
        fullLifecycleRegistry.add(observer)
    }

    /**
     * The single View parameter matches the signature that layout onClick attributes require; the
     * view itself is ignored.
     */
    fun back(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        fullLifecycleRegistry.forEach {
            it.onDestroy()
        }
        // Cleared after notifying, so the activity no longer holds the observers once it is
        // destroyed.
        fullLifecycleRegistry.clear()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        fullLifecycleRegistry.forEach {
            it.onNewIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        fullLifecycleRegistry.forEach {
            it.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        fullLifecycleRegistry.forEach {
            it.onResume()
        }
    }

    override fun onStart() {
        super.onStart()
        fullLifecycleRegistry.forEach {
            it.onStart()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fullLifecycleRegistry.forEach {
            it.onSaveInstanceState(outState)
        }
    }

    /**
     * Removing an observer that was never added leaves the set unchanged.
     */
    fun removeFullLifecycleObserver(observer: ActivityCallbacks) {
        fullLifecycleRegistry.remove(observer)
    }
}
