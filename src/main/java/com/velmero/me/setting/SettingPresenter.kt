/*
 * Does the settings screen's work and reports the results to a SettingView. loadCacheSize sums the
 * internal cache directory, plus the external one when external storage is mounted. It stores the
 * byte total in cacheSize and sends a formatted string to the view. onClearCacheClick uses that
 * stored total to choose between a no-cache toast and the confirm dialog, so it depends on an
 * earlier loadCacheSize. cleanCache deletes both directories on the calling thread and then
 * refreshes the size.
 */
package com.velmero.me.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Environment
import android.text.format.Formatter
import android.view.Gravity
import android.widget.Toast
import app.text.AppUtils2
import app.user.UserManager
import app.util.AppContext
import com.velmero.common.entity.User
import com.velmero.common.login.LoginManger
import com.velmero.me.R
import lib.ui.widget.dialog.loading.LoadingDialog
import setting.view.SettingView
import java.io.File

class SettingPresenter(private val view: SettingView) : SettingContract.Presenter {
    override fun start() {
    }
    /**
     * Last total in bytes from loadCacheSize; it starts at 0, so a clear request before the first
     * load sees no cache.
     */
    private var cacheSize = 0L
    override fun onClearCacheClick(context: Context) {
        if (cacheSize == 0L) {
            AppUtils2.showToast(AppContext.context, R.string.me_setting_clear_cache_no_cache, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
            return
        }
        view.showCleanCacheFileDialog()
    }

    @SuppressLint("CheckResult")
    override fun loadPhoneNumber() {
        // Each user emission updates the phone row; the returned subscription is not kept, which
        // is why the CheckResult warning is suppressed.
        UserManager.instance.user.subscribe({ user: User ->
            var mobile = user.mobile
            try {
                // Keeps the first three and last four digits of an eleven-digit run, so
                // 12345678901 becomes 123****8901; text without such a run stays unchanged.
                mobile = Regex("(\\d{3})\\d{4}(\\d{4})").replace(mobile, "$1****$2")
            } catch (e: Exception) {

            }
            view.showPhoneNumber(mobile)
        })

    }

    /**
     * Deletes children depth-first because File.delete removes only empty directories, and stops
     * with false at the first failure. The root itself is deleted as well, and a null listing
     * counts as empty.
     */
    private fun deleteRecursively(file: File): Boolean {
        if (file.isDirectory) {
            for (child in file.list() ?: emptyArray<String>()) {
                val success = deleteRecursively(File(file, child))
                if (!success) {
                    return false
                }
            }
        }

        return file.delete()
    }

    /**
     * Sums file lengths below a directory recursively; directory entries add nothing themselves.
     * An exception stops counting at that level and keeps whatever was summed before it.
     */
    private fun calculateDirSize(file: File): Long {
        var length: Long = 0
        try {
            val childFiles = file.listFiles()
            if (childFiles != null) {
                for (i in childFiles.indices) {
                    if (childFiles[i].isDirectory) {
                        length += calculateDirSize(childFiles[i]) // 递归调用继续统计
                    } else {
                        length += childFiles[i].length() // 累加值
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return length

    }

    override fun cleanCache(activity: Activity) {
        LoadingDialog.showLoading(activity)
        val internalCache: File = activity.cacheDir
        deleteRecursively(internalCache)
        // The external cache is touched only while storage is mounted, and externalCacheDir may be
        // null.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            activity.externalCacheDir?.let { deleteRecursively(it) }
        }
        LoadingDialog.hideLoading()
        view.showCleanSuccess()
        // Recounts what is left, so both the row and cacheSize reflect the result, for example 0 B
        // when everything was deleted.
        loadCacheSize(activity)
    }

    override fun loadCacheSize(context: Context) {
        val internalCache: File = context.cacheDir
        // A local total, written to the field only after both directories have been counted.
        var cacheSize = calculateDirSize(internalCache)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.let { cacheSize += calculateDirSize(it) }
        }
        this.cacheSize = cacheSize
        // Formatter.formatFileSize turns the byte count into a short, locale-aware size string
        // with a unit.
        val formatFileSize: String = Formatter.formatFileSize(context, cacheSize)
        view.showCacheFileSize(formatFileSize)
    }

    override fun logout(activity: Activity) {
        // Finishes the screen first, then clears the login through LoginManger.
        activity.finish()
        LoginManger.instance.logout()
    }

}
