/*
 * Consumes the server reply to a call-channel request and acts on its code. On code 0 with channel
 * data, it opens the outgoing call dialog and sends a MediaInvitationContent to the target. On
 * code 3, it shows a toast and sends a MediaCallContent with operationType 2. Any other code
 * inserts a local MediaCallContent with operationType -1 into the conversation without sending it.
 */
package app.im.message

import android.view.Gravity
import com.velmero.common.login.LoginManger
import com.velmero.im.entity.ChannelInfo
import com.velmero.im.entity.msgcontent.MediaCallContent
import com.velmero.im.entity.msgcontent.MediaInvitationContent
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IM5Message
import com.zentezo.im5.sdk.message.MessageStatus
import app.event.ApiResult
import app.chat.user.UserInfoHolder
import app.im.SendMessageHolder
import app.text.AppUtils2
import app.util.AppContext
import io.reactivex.functions.Consumer

internal class CallInviteSender<T>(
    private val targetId: String,
    private val channelType: Int,
) : Consumer<T> {
    override fun accept(t: T) {
        // The unchecked cast means a value that is not an ApiResult throws ClassCastException
        // here.
        t as ApiResult<ChannelInfo?>
        val code = t.code
        // Only a nonzero code clears the flag; on code 0 it stays set, including when data is
        // null.
        if (code != 0) CallDialogLauncher.callInProgress = false
        if (code == 0) {
            val data = t.data
            // A successful reply with null data does nothing further.
            if (data != null) {
                // The dialog opens before the invitation is sent; false marks this side as the
                // caller, not the invited party.
                CallDialogLauncher.instance
                    .showCallDialog(targetId, data, channelType, false)
                SendMessageHolder.sender.sendMessage(
                    IM5ConversationType.PRIVATE,
                    targetId, MediaInvitationContent().apply {
                        channelId = data.channelId ?: ""
                        // The qualified this reads the constructor property rather than the
                        // content object's own channelType.
                        channelType = this@CallInviteSender.channelType
                    }
                )
            }
        } else if (code == 3) {
            AppUtils2.showToastText(
                AppContext.context, "对方忙线中", 0, Gravity.CENTER,
                0, 0
            )
            val sender = LoginManger.instance.userId
            SendMessageHolder.sender.sendMessage(
                IM5ConversationType.PRIVATE,
                targetId, MediaCallContent().apply {
                    operationType = 2
                    // The current user's id is recorded as the channel creator.
                    channelCreator = sender
                    channelType = this@CallInviteSender.channelType
                }
            )
        } else {
            val message = IM5Message.obtain(
                targetId, IM5ConversationType.PRIVATE,
                MediaCallContent().apply {
                    operationType = -1
                    channelType = this@CallInviteSender.channelType
                }
            )
            message.userInfo = UserInfoHolder.userInfo
            // The message is stored locally with status SUCCESS and user info from UserInfoHolder,
            // so it shows in the chat without a network send.
            SendMessageHolder.sender.insertOutgoingMessage(
                targetId,
                MessageStatus.SUCCESS, message
            )
        }
    }
}
