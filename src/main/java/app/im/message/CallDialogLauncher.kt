/*
 * Opens the call dialog through IM5KitClientFacade. It builds a MediaCallInfo from the cached
 * profile of the other user and the channel details the server returned. The companion holds
 * shared call state: callInProgress is cleared by CallInviteSender when the channel request fails.
 * instance gives callers one shared launcher.
 */
package app.im.message

import androidx.fragment.app.FragmentActivity
import app.activity.ActivityRef
import app.chat.conversation2.ConversationUserCache
import com.velmero.im.entity.ChannelInfo
import com.dorvinia.cylavik.kit.IM5KitClientFacade
import com.dorvinia.cylavik.kit.bean.MediaCallInfo
import io.reactivex.disposables.CompositeDisposable

internal class CallDialogLauncher {
    fun showCallDialog(
        targetId: String, channelInfo: ChannelInfo, channelType: Int,
        inComing: Boolean
    ) {
        // A user missing from the cache is allowed: username and portrait then fall back to empty
        // strings.
        val user = ConversationUserCache.INSTANCE.users[targetId]
        val activity =
            ActivityRef.current?.get() as? FragmentActivity
        val fragmentManager = activity?.supportFragmentManager
        // With no current FragmentActivity, the method returns silently and no dialog is shown.
        if (fragmentManager == null) return
        IM5KitClientFacade.getInstance().startCallDialog(
            fragmentManager,
            MediaCallInfo()
                .apply {
                    username = user?.nickname ?: ""
                    this.targetId = targetId
                    portrait = user?.portrait ?: ""
                    // Null appId, channelId and token become empty strings; uniqueId is passed
                    // through as given.
                    appId = channelInfo.appId ?: ""
                    uniqueId = channelInfo.uniqueId
                    channelName = channelInfo.channelId ?: ""
                    channelToken = channelInfo.token ?: ""
                    type = channelType
                    isInvitation = inComing
                }
        )
    }

    /**
     * These fields are static and shared across every call site in the process.
     */
    companion object {
        @JvmField
        val pendingCalls = CompositeDisposable()
        @JvmField
        var callInProgress = false
        val instance = CallDialogLauncher()
    }
}
