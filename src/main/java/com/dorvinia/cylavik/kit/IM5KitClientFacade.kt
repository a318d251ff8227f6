/*
 * Serves as a singleton entry point that passes chat setup, login and logout, message-view
 * registration, listeners and push-token updates on to IM5KitClient, and opens voice or video call
 * dialogs. config must run first: it gives the config to IM5KitClient and registers the emoji send
 * and receive views. login, logout, setUserInfo and both registerChatItemView overloads call
 * checkConfig and throw if no config is set yet. Most setters return the facade so calls can be
 * chained. The last call dialog shown is held weakly so the close methods can dismiss it later.
 */
package com.dorvinia.cylavik.kit

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.call.CallListener
import app.chat.message.MessageListener
import app.util.AppContext
import com.valnezo.sdk.constant.DTGender
import com.valnezo.store.ValnezoStore
import com.zentezo.im5.sdk.IM5Client
import com.zentezo.im5.sdk.auth.AuthCallback
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.profile.UserInfo
import com.dorvinia.cylavik.kit.base.IM5KitClient
import com.dorvinia.cylavik.kit.base.IM5KitConfig
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils
import com.dorvinia.cylavik.kit.bean.MediaCallInfo
import com.dorvinia.cylavik.kit.bean.messageContent.EmojiMsgContent
import com.dorvinia.cylavik.kit.media.VideoCallFragment
import com.dorvinia.cylavik.kit.media.VoiceCallFragment
import com.dorvinia.cylavik.kit.viewholder.ReceiveEmojiItem
import com.dorvinia.cylavik.kit.viewholder.SendEmojiItem
import java.lang.ref.WeakReference
import org.json.JSONObject

class IM5KitClientFacade {

    companion object {
        /**
         * Created eagerly with the companion object; getInstance always returns this one object.
         */
        private val instance = IM5KitClientFacade()
        @JvmStatic
        fun getInstance(): IM5KitClientFacade {
            return instance
        }
    }

    /**
     * Holds the call dialog most recently shown by startCallDialog without keeping it alive; stays
     * null until the first call dialog is shown.
     */
    private var reference: WeakReference<DialogFragment>? = null

    /**
     * Only stored here: setCallListener writes it and getCallListener reads it, and nothing in
     * this class invokes it.
     */
    private var onCallListener: CallListener? = null

    fun config(config: IM5KitConfig): IM5KitClientFacade {
        init(config)
        return this@IM5KitClientFacade
    }

    private fun checkConfig() {
        // Throws IllegalAccessError when IM5KitClient has no config, meaning config(...) has not
        // been called yet.
        IM5KitClient.getInstance().config ?: throw IllegalAccessError("未设置IM5Config,请检查代码")
    }

    private fun init(config: IM5KitConfig) {
        // One content class, EmojiMsgContent, is mapped to two view types: 7 for the sent item and
        // 8, with isSend false, for the received item.
        IM5KitClient.getInstance().config(config)
            //自定义消息
            .registerChatItemView(
                7, EmojiMsgContent::class.java,
                SendEmojiItem::class.java
            )
            .registerChatItemView(
                8, EmojiMsgContent::class.java,
                ReceiveEmojiItem::class.java, false
            )

    }

    /**
     * 初始化东图
     * @param appId String 开发者appId,必填
     * @param appSecret String 开发者appSecret 必填
     * @param userId String 开发者userId 选填
     * @param username String 开发者username 选填
     * @param gender Int 开发者gender 选填 1:男 其他:女 默认0
     * @param address String 开发者address 选填
     * @param email String 开发者email 选填
     * @param phone String 开发者phone 选填
     * @return IM5KitClientFacade
     */
    fun initValnezoStore(
        appId: String,
        appSecret: String,
        userId: String = "",
        username: String = "",
        gender: Int = 0,
        address: String = "",
        email: String = "",
        phone: String = ""
    ): IM5KitClientFacade {
        // Uses the application context from AppContext, and the user fields below are passed as
        // given, including their empty defaults.
        ValnezoStore.initConfig(AppContext.getContext(), appId, appSecret)
        // Only gender 1 maps to MALE; the default 0 and every other value map to FEMALE. Extra
        // attributes are sent as an empty JSONObject.
        ValnezoStore.setUserInfo(
            userId,
            username,
            if (gender == 1) DTGender.MALE else DTGender.FEMALE,
            address,
            email,
            phone,
            JSONObject()
        )
        return this@IM5KitClientFacade
    }

    fun login(info: IM5LoginInfo, callback: AuthCallback?): IM5KitClientFacade {
        checkConfig()
        IM5KitClient.getInstance().login(info, callback)
        return this@IM5KitClientFacade
    }

    fun logout(callback: AuthCallback?) {
        checkConfig()
        IM5KitClient.getInstance().logout(callback)
    }

    fun registerChatItemView(
        viewType: Int,
        msgContent: Class<out IM5MsgContent>,
        itemModel: Class<out BaseChatItemModel>
    ): IM5KitClientFacade {
        checkConfig()
        // This overload always registers the view as a sent item (isSend true); use the
        // four-argument overload to register a received item.
        IM5KitClient.getInstance().registerChatItemView(viewType, msgContent, itemModel, true)
        return this@IM5KitClientFacade
    }

    fun registerMsgType(msgTypeClass: Class<out IM5MsgContent>): IM5KitClientFacade {
        // Calls the core IM5Client directly and skips checkConfig, so it works before config has
        // been called.
        IM5Client.getInstance().registerMsgType(msgTypeClass)
        return this@IM5KitClientFacade
    }

    fun setOnMessageListener(listener: MessageListener): IM5KitClientFacade {
        // Does not call checkConfig, so the listener can be set before config.
        IM5KitClient.getInstance().setOnMessageListener(listener)
        return this@IM5KitClientFacade
    }

    fun getOnMessageListener(): MessageListener? {
        return IM5KitClient.getInstance().onMessageListener
    }

    fun setUserInfo(userInfo: UserInfo): IM5KitClientFacade {
        checkConfig()
        IM5KitClient.getInstance().setUserInfo(userInfo)
        return this@IM5KitClientFacade
    }

    fun updatePushToken(token: String, channelType: Int, appVer: Int) {
        // Skips checkConfig and returns Unit, so this call cannot be chained.
        IM5KitClient.getInstance().updatePushToken(token, channelType, appVer)
    }

    fun registerChatItemView(
        viewType: Int,
        msgContent: Class<out IM5MsgContent>,
        itemModel: Class<out BaseChatItemModel>,
        isSend: Boolean
    ): IM5KitClientFacade {
        checkConfig()
        IM5KitClient.getInstance()
            .registerChatItemView(
                viewType, msgContent, itemModel, isSend
            )
        return this@IM5KitClientFacade
    }

    fun getSender(): SendMessageUtils {
        // Returns the SendMessageUtils object itself rather than a new instance.
        return SendMessageUtils
    }

    fun closeCallActivity() {
        // Dismisses the last shown call dialog if it is still reachable. Does nothing if no dialog
        // was shown or it has been collected. closeCallDialog behaves the same way.
        reference?.get()?.dismiss()
    }

    fun closeCallDialog() {
        reference?.get()?.dismiss()
    }

    fun setCallListener(onCallListener: CallListener): IM5KitClientFacade {
        this.onCallListener = onCallListener
        return this@IM5KitClientFacade
    }

    fun getCallListener(): CallListener? {
        return onCallListener
    }

    fun startCallDialog(fragmentManager: FragmentManager, mediaCallInfo: MediaCallInfo) {
        // Type 2 selects the video dialog and any other value selects voice. The reference is
        // replaced before show, so the close methods can no longer reach an earlier dialog.
        if (mediaCallInfo.type == 2) {
            val fragment: DialogFragment = VideoCallFragment(mediaCallInfo)
            reference =
                WeakReference<DialogFragment>(fragment)
            fragment.show(fragmentManager, "VideoCall")
        } else {
            val fragment: DialogFragment = VoiceCallFragment(mediaCallInfo)
            reference =
                WeakReference<DialogFragment>(fragment)
            fragment.show(fragmentManager, "VoiceCall")
        }
    }

}
