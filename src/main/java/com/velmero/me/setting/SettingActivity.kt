/*
 * Settings screen that acts as the view side of a presenter pair. It builds a SettingPresenter
 * with itself, then asks it in onCreate for the masked phone number and the cache size. The
 * presenter answers through the SettingView callbacks, which fill the SettingItem rows. Cache
 * cleaning and logout pass through a ConfirmDialog before reaching the presenter, and after a
 * clean the presenter reloads the size so the row updates. Other rows launch the blacklist route,
 * AboutUsActivity or NotificationManagerActivity.
 */
package com.velmero.me.setting

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.block.dialog.ConfirmDialog
import com.velmero.common.base.BaseActivity
import com.velmero.common.login.LoginManger
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import com.velmero.me.R
import com.velmero.me.ui.widget.SettingItem
import setting.view.SettingCleanClickListener
import setting.view.SettingView
import com.alibaba.android.arouter.launcher.ARouter

class SettingActivity : BaseActivity(), SettingView {

    /**
     * Created when the activity object is constructed, before onCreate; it receives the activity
     * as its SettingView and keeps it for callbacks.
     */
    val presenter: SettingContract.Presenter = SettingPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.me_activity_setting)
        // The logout entry is shown only when the login state's ordinal equals 2; any other state
        // hides it.
        if (LoginManger.instance.authState.ordinal != 2) {
            findViewById<TextView>(R.id.tv_logout).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE
        }

        (findViewById<SettingItem>(R.id.phoneItem).getView(R.id.arrow) as IconFontTextView).visibility = View.INVISIBLE

        // The blocked count comes from the launching intent's "blockCount" extra and shows 0 when
        // the extra is absent.
        findViewById<SettingItem>(R.id.blacklistItem).setSettingMessage(
            intent.getIntExtra(
                "blockCount",
                0
            ).toString()
        )

        // Click handling for the cache row lives in SettingCleanClickListener, which is given this
        // activity.
        findViewById<SettingItem>(R.id.clearCacheItem).setOnClickListener(
            SettingCleanClickListener(this)
        )

        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            // The confirm action is the sixth argument; it calls logout, which finishes this
            // screen and then logs out.
            ConfirmDialog(
                this,
                "提示",
                "确认是否退出登录？",
                null,
                null,
                { presenter.logout(this@SettingActivity) },
                null
            ).show()
        }

        // Both loads run after setContentView, because their callbacks look up the SettingItem
        // views.
        presenter.loadPhoneNumber()
        presenter.loadCacheSize(this)
    }

    override fun showPhoneNumber(phoneNumber: String) {
        findViewById<SettingItem>(R.id.phoneItem).setSettingMessage(phoneNumber)
    }

    override fun showCleanCacheFileDialog() {
        val title: String = getString(R.string.me_setting_clear_cache)
        val msg: String = getString(R.string.me_setting_clear_cache_dialog_msg)
        val confirmText: String = getString(R.string.me_setting_clear_cache)
        // Unlike the logout dialog, this one passes an explicit confirm label; confirming runs
        // cleanCache on this activity.
        ConfirmDialog(this,title,msg,confirmText,null,{
            presenter.cleanCache(this@SettingActivity)
        },null).show()
    }

    override fun showCacheFileSize(cacheFileSize: String) {
        findViewById<SettingItem>(R.id.clearCacheItem).setSettingMessage(cacheFileSize)
    }

    override fun showCleanSuccess() {
        // A centered toast built from a custom inflated layout rather than plain text.
        val toast = Toast(this)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.me_setting_clean_cache_finish, null)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        toast.show()
    }

    override fun activity(): BaseActivity {
        return  this
    }

    fun toBlacklist(view: View) {
        // Navigates by ARouter path, so the target is resolved at runtime rather than by class
        // reference.
        ARouter.getInstance().build("/message/BlacklistActivity").navigation()

    }

    fun aboutUs(view: View) {
        startActivity(Intent(this, AboutUsActivity::class.java))
    }

    fun toNotificationManager(view: View) {
        startActivity(Intent(this, NotificationManagerActivity::class.java))
    }

}
