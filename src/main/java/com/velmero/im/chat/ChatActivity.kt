/*
 * Hosts a one-to-one chat screen that the router opens with the partner's id, nickname and
 * portrait passed as intent extras. onCreate sets a white status bar with dark icons and inflates
 * the layout. It then seeds the shared ChatImpl with the target id and user info, starts the
 * blind-info load, the intimacy config request and the current-user subscription, and wires the
 * header clicks to ChatClickListener codes 0 to 3. The input fragment, the more icon and the
 * intimacy header appear only for targets other than one fixed id, and that id is also left out of
 * intimacy polling. Subscriptions collected in the presenter's disposables end in onDestroy.
 */
package com.velmero.im.chat

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.common.base.BaseActivity
import com.velmero.common.http.HttpClient
import com.velmero.im.IMManager
import com.velmero.im.R
import com.velmero.im.chat.presenter.ChatImpl
import com.velmero.im.databinding.ActivityChatBinding
import com.velmero.im.entity.ChatUserInfo
import com.velmero.im.entity.IntimacyExplainData
import app.chat.present.dialog.AvatarConsumer
import app.chat.present.dialog.ChatStubInflater
import app.chat.present.dialog.InvitationObserver
import app.chat.present.dialog.IntimacyConfigConsumer
import app.image.glide.ImageLoaderProvider
import app.im.IntimacyManager
import app.server.ServerHosts
import app.support.statusbar.MeizuStatusBarUtil
import app.user.UserManager
import app.util.Logger
import app.event.EventBusUtils
import unnamed.ChatClickListener
import java.lang.reflect.InvocationTargetException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import okhttp3.Request

@Route(path = "/im/Chat")
class ChatActivity: BaseActivity() {

    /**
     * Built lazily on first access and bound to viewBinding, so nothing may touch impl before
     * viewBinding is assigned at inflation; an earlier access fails on the uninitialized lateinit
     * property.
     */
    val impl: ChatImpl by lazy { ChatImpl(this, viewBinding) }

    private lateinit var viewBinding: ActivityChatBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.window.statusBarColor = this.resources.getColor(android.R.color.white)

        // Light status bar: MIUI extra flags first, otherwise Flyme, otherwise the system flag
        val window = this.window
        var miuiLightMode = false
        if (window != null) {
            try {
                // Reflection probe: if the vendor window class, its field or setExtraFlags is
                // absent, the exception is swallowed and miuiLightMode stays false, which sends
                // control to the display-id branch below.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                // The field is static, so the receiver passed to getInt is ignored; the same value
                // goes in as both flag and mask, which turns that one bit on.
                val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
                window.javaClass.getMethod("setExtraFlags", Int::class.java, Int::class.java)
                    .invoke(window, darkModeFlag, darkModeFlag)
                miuiLightMode = true
            } catch (e: Exception) {
            }
            if (miuiLightMode) {
                try {
                    // On API 23 and later the platform flag is set as well, so both mechanisms ask
                    // for dark icons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.decorView.systemUiVisibility =
                            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                } catch (e: Exception) {
                }
            }
        }
        if (!miuiLightMode) {
            // Reads the build display id through the hidden SystemProperties getter with an empty
            // default; any listed reflection failure is logged and yields null, which falls
            // through to the platform-flag branch.
            val displayId: String? = try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                systemProperties.getMethod("get", String::class.java, String::class.java)
                    .invoke(systemProperties, "ro.build.display.id", "") as String?
            } catch (e: ClassNotFoundException) {
                Logger.info("SystemUtil=================>" + e.message)
                null
            } catch (e: NoSuchMethodException) {
                Logger.info("SystemUtil=================>" + e.message)
                null
            } catch (e: IllegalAccessException) {
                Logger.info("SystemUtil=================>" + e.message)
                null
            } catch (e: IllegalArgumentException) {
                Logger.info("SystemUtil=================>" + e.message)
                null
            } catch (e: InvocationTargetException) {
                Logger.info("SystemUtil=================>" + e.message)
                null
            }
            // The second check lowercases the id, so the marker matches in any case; otherwise API
            // 23 and later get the platform flag, and older versions keep the default icons.
            if (!TextUtils.isEmpty(displayId) && (displayId!!.contains("flyme") || displayId.lowercase().contains("flyme"))) {
                MeizuStatusBarUtil.setStatusBarDarkIcon(window, true)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        // From here impl can be used, because its lazy initializer reads viewBinding.
        viewBinding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        val i = intent
        // Missing extras become empty strings, so an absent targetId leaves impl.targetId empty,
        // and onResume checks for that before polling.
        val nickname = i.getStringExtra("nickname") ?: ""
        val portrait = i.getStringExtra("portrait") ?: ""
        impl.targetId = i.getStringExtra("targetId") ?: ""

        impl.viewModel.targetIdLiveData.value = impl.targetId

        impl.targetUserInfo.value = ChatUserInfo(impl.targetId, nickname, portrait)

        // The observer is tied to the activity lifecycle, so it stops getting invitation updates
        // once the activity is destroyed.
        impl.invitationInfo.observe(impl.activity, InvitationObserver(impl))
        impl.presenter.loadBlindInfo(impl.targetId)
        // Requests the intimacy config for the target and hands the parsed IntimacyExplainData to
        // IntimacyConfigConsumer on the main thread; the disposable joins the presenter's
        // composite so onDestroy can cancel it.
        impl.presenter.disposables.add(
            HttpClient.request(
                Request.Builder().url("${ServerHosts.baseUrl}/intimacy/config?userId=${impl.targetId}").build(),
                IntimacyExplainData::class.java
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                IntimacyConfigConsumer(
                    impl.presenter
                ), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )

        // Reads back the ChatUserInfo set above, so the title shows the nickname extra, or an
        // empty string if it was missing.
        impl.viewBinding.tvUsername.text = impl.targetUserInfo.value?.nickname

        ImageLoaderProvider.getInstance().loader.displayImageDefault(impl.targetUserInfo.value?.portrait, impl.viewBinding.ivTarget)


        // Each emission of the current user reaches AvatarConsumer on the main thread until the
        // composite is disposed.
        impl.presenter.disposables.add(
            UserManager.user.observeOn(AndroidSchedulers.mainThread()).subscribe(
                AvatarConsumer(
                    impl
                ), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )


        // For the fixed id the bottom input is never added, and the more icon and intimacy header
        // keep the visibility the layout gives them.
        if(impl.targetId != "123456789"){
            supportFragmentManager.beginTransaction().replace(R.id.fragment_bottom_input, BottomInputFragment()).commit()
            impl.viewBinding.iconMore.visibility = View.VISIBLE
            impl.viewBinding.titlebarIntimacy1.visibility = View.VISIBLE
        }

        // 点击返回
        impl.viewBinding.ivBack.setOnClickListener(ChatClickListener(0, impl))
        // 点击更多
        impl.viewBinding.iconMore.setOnClickListener(ChatClickListener(1, impl))
        // 邀请类型提醒
        impl.viewBinding.viewStubInvite.setOnInflateListener(ChatStubInflater(impl))

        // 点击心动值
        impl.viewBinding.ivHeartBeat.setOnClickListener(ChatClickListener(2, impl))
        // 点击头像
        impl.viewBinding.ivUser.setOnClickListener(ChatClickListener(3, impl))

    }



    override fun onResume() {
        super.onResume()
        // Polling starts on every return to the foreground and is paired with stopPolling in
        // onPause, so it runs only while the chat is visible; an empty target id skips it.
        if (impl.targetId.isNotEmpty()) {
            if(impl.targetId != "123456789"){
                IntimacyManager.startPolling(
                    arrayListOf(
                        impl.targetId
                    )
                )
            }

        }

        // Refreshes the total unread count on every resume.
        IMManager.getTotalUnread()
    }
    override fun onPause() {
        super.onPause()

        // Mirrors the fixed-id check in onResume; an empty id still reaches stopPolling even
        // though polling was never started for it.
        if(impl.targetId != "123456789"){
            IntimacyManager.stopPolling()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters impl from the event bus and ends the presenter's subscriptions, so nothing
        // keeps delivering results to this destroyed activity.
        EventBusUtils.unregister(impl)
        impl.presenter.disposables.dispose()
        impl.presenter.disposables.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to all fragments attached to the support manager, so each fragment
        // must filter by requestCode itself.
        val fragments: MutableList<Fragment> = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single denied permission finishes the activity, and with several denials finish is
        // called once per denial; an empty results array keeps the activity open.
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                finish()
            }
        }
    }


}
