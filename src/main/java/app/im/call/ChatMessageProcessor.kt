/*
 * Routes chat messages by type number: some received payloads are posted to the event bus, call
 * invitations and hang-ups drive the shared call state in CallDialogLauncher, and red-envelope
 * messages are remembered per sender. The envelope map is loaded from preferences when the object
 * is first used and saved again when an envelope message arrives, so buildDigest and onMessageSent
 * still see it later. Updated messages go through a server check whose answer ReviewResultCallback
 * records as a review flag. transformMessages strips control-type messages from a list, and
 * canHandle stamps each message's push text before answering.
 */
package app.im.call

import android.content.Context
import app.chat.event.MessageEvent
import app.chat.message.MessageListener
import app.event.ApiResult
import app.im.SendMessageHolder
import app.im.message.CallDialogLauncher
import app.im.message.ChannelInfoConsumer
import app.message.model.ActionContentHolder
import app.message.model.ChatMessageHolder
import app.message.model.IntHolder
import app.message.model.ReplenishContentHolder
import app.message.model.UserIdNameHolder
import app.model.NamedValue
import app.server.ServerHosts
import app.text.AppUtils2
import app.util.AppContext
import app.event.EventBusUtils
import com.velmero.common.login.LoginManger
import com.velmero.im.IMManager
import com.velmero.im.entity.ChannelInfo
import com.velmero.im.entity.msgcontent.ActionContent
import com.velmero.im.entity.msgcontent.CallBackContent
import com.velmero.im.entity.msgcontent.EnvelopContent
import com.velmero.im.entity.msgcontent.MediaCallContent
import com.velmero.im.entity.msgcontent.MediaInvitationContent
import com.velmero.im.entity.msgcontent.OperationContent
import com.velmero.im.entity.msgcontent.ReplenishContent
import com.velmero.im.entity.msgcontent.SystemContent
import com.velmero.im.entity.msgcontent.SystemTipsContent
import com.velmero.im.entity.msgcontent.TransportContent
import com.google.gson.Gson
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IM5Message
import com.zentezo.im5.sdk.message.IMessage
import com.dorvinia.cylavik.kit.IM5KitClientFacade
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import okhttp3.Request
import okhttp3.RequestBody
import com.google.gson.reflect.TypeToken

object ChatMessageProcessor : MessageListener {

    val prefs = AppContext.context.getSharedPreferences("", Context.MODE_PRIVATE)
    /**
     * Last envelope received from each sender, keyed by sender id; entries are added or replaced
     * but never removed in this object.
     */
    val envelopes = ConcurrentHashMap<String, EnvelopContent>()
    val disposables = CompositeDisposable()

    init {
        // Restores the map saved under the ENVELOP key by the 10013 branch; a missing or empty
        // value leaves the map empty.
        val data = prefs.getString("ENVELOP", null)
        if (!data.isNullOrEmpty()) {
            envelopes.putAll(Gson().fromJson<ConcurrentHashMap<String, EnvelopContent>>(data, object : TypeToken<ConcurrentHashMap<String, EnvelopContent>>() {}.type))
        }
    }

    override fun onMessageReceived(message: ChatMessage) {
        IMManager.getTotalUnread()
        val content = message.data.content
        // When a payload's class does not match its type number, the `as? ... ?: return` exits
        // leave the method without posting anything.
        when (message.msgType) {
            10002 -> {
                EventBusUtils.post(
                    ReplenishContentHolder(content as? ReplenishContent
                        ?: return)
                )
            }

            10009 -> {
                EventBusUtils.post(
                    ActionContentHolder(content as? ActionContent
                        ?: return)
                )
            }

            10008 -> {
                EventBusUtils.post(
                    IntHolder((content as? OperationContent
                        ?: return).operationType)
                )
            }

            10012 -> {
                val transportContent = (content as? TransportContent) ?: return
                EventBusUtils.post(
                    NamedValue(transportContent.type, transportContent.msg)
                )
            }

            10015 -> {
                val mediaInvitationContent = content as? MediaInvitationContent
                if (mediaInvitationContent != null) {
                    val channelId = mediaInvitationContent.channelId
                    val channelType = mediaInvitationContent.channelType
                    // Nothing is shown for a second invitation; the reply carries only the channel
                    // type and the sender as channel creator.
                    if (CallDialogLauncher.callInProgress) {
                        // a call is already running: answer the caller with operation type 2
                        val invitation = MediaCallContent().apply {
                            operationType = 2
                            this.channelType = channelType
                            channelCreator = message.fromId
                        }
                        SendMessageHolder.sender.sendMessage(IM5ConversationType.PRIVATE, message.fromId, invitation)
                    } else {
                        if (channelId.isNullOrEmpty()) return
                        // Set before the token request, so another invitation arriving meanwhile
                        // takes the busy branch; an invitation without a channel id returns
                        // earlier and leaves the flag untouched.
                        CallDialogLauncher.callInProgress = true
                        val requestBuilder = Request.Builder()
                        AppUtils2.appendUrl(StringBuilder(), ServerHosts.baseUrl, "/channel/getAgoraToken", requestBuilder)
                        // Posts the channel id to the token endpoint and hands the ChannelInfo
                        // result to ChannelInfoConsumer on the main thread; the subscription goes
                        // into pendingCalls, which the hang-up branch below clears.
                        CallDialogLauncher.pendingCalls.add(AppUtils2.jsonFieldRequest("channelId", channelId,
                            "JSONObject().apply {\n   \u2026\n            }.toString()", RequestBody.Companion, null, 1, requestBuilder,
                            "POST", ChannelInfo::class.java)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                ChannelInfoConsumer(channelId, message, channelType),
                                Functions.ON_ERROR_MISSING,
                                Functions.EMPTY_ACTION,
                                Functions.emptyConsumer()))
                    }
                }

            }

            10005 -> {
                val mediaCallContent = content as? MediaCallContent
                if (mediaCallContent != null) {
                    when (mediaCallContent.operationType) {
                        // Operation types 5, 6 and 3 end the call by clearing pending token
                        // requests, resetting the in-progress flag so the next invitation is
                        // accepted, and closing the call dialog; other operation types do nothing
                        // here.
                        5, 6, 3 -> {
                            CallDialogLauncher.pendingCalls.clear()
                            CallDialogLauncher.callInProgress = false
                            IM5KitClientFacade.getInstance().closeCallDialog()
                            CallDialogLauncher.callInProgress = false
                        }
                    }
                }
            }

            10013 -> {
                val fromId = message.fromId
                // Envelopes the current user sent are ignored.
                if (fromId == LoginManger.userId) return
                val envelop = content as? EnvelopContent
                if (envelop != null) {
                    // The newest envelope from a sender replaces any earlier one, and a tips
                    // message with the sender's user info is inserted as incoming in that sender's
                    // private conversation.
                    envelopes[message.fromId] = envelop
                    val tipsContent = SystemTipsContent().apply {
                        text = "对方发来搭讪红包，回复消息即可领取"
                    }
                    val msg = IM5Message.obtain(message.data.userInfo.userId, IM5ConversationType.PRIVATE, tipsContent)
                    msg.userInfo = message.data.userInfo
                    SendMessageHolder.sender.insertIncomingMessage(message.data.userInfo.userId, msg)
                }
                // The whole map is saved after every 10013 message not from the current user, even
                // when the payload was not an EnvelopContent.
                prefs.edit().putString("ENVELOP", Gson().toJson(envelopes)).apply()
            }
        }
    }

    override fun onMessageUpdated(message: ChatMessage, function: (ChatMessage) -> Unit) {
        // A missing review_flag reads as 0 and sends sendType 0; any non-zero flag, such as the 3,
        // 2 or -1 set by ReviewResultCallback, sends 1.
        val isReview = message.localExtra.optInt("review_flag")
        val requestBuilder = Request.Builder()
        AppUtils2.appendUrl(StringBuilder(), ServerHosts.baseUrl, "/message/checkBeforePublish", requestBuilder)
        val json = JSONObject().apply {
            put("targetId", message.targetId)
            put("messageType", message.msgType)
            put("sendType", if (isReview != 0) 1 else 0)
        }.toString()
        // function is not called here; ReviewResultCallback calls it only when the server answers
        // code 0.
        disposables.add(
            AppUtils2.jsonRequest(RequestBody.Companion, json, null, 1, requestBuilder, "POST", Any::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReviewResultCallback(message, function), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    /**
     * Builds the preview text used as push content: a red-envelope mark when the sender has a
     * stored envelope, followed by a per-type summary.
     */
    fun buildDigest(message: IMessage): String {
        val preffix = if (envelopes.containsKey(message.fromId)) "[红包]" else ""
        val imgMark = "[图片]"
        val attachment = when (message.msgType) {
            10011 -> {
                var digest = String()
                // Type 10011 is expected to carry SystemContent, just as 10013 is expected to
                // carry EnvelopContent; a null text list gives an empty summary.
                val text = (message.content as SystemContent).text
                if (text != null) {
                    // For parts [text "hi", image, text "yo"], the digest goes "hi", "[图片]hi",
                    // "[图片]hiyo", so image marks always end up ahead of all text.
                    for (item in text) {
                        // image parts put the image mark in front, the others append their text
                        if (item.type == 3) {
                            digest = "$imgMark$digest"
                            continue
                        }
                        digest = "$digest${item.text}"
                    }
                }
                digest
            }
            10013 -> {
                val envelopContent = message.content as EnvelopContent
                envelopContent.message
            }
            3 -> {
                imgMark
            }
            2 -> {
                "[语音]"
            }
            10015 -> "邀请你视频通话"
            else -> {
                message.content.digest
            }
        }
        return "$preffix$attachment"

    }

    /**
     * Returns the same list instance with types 10003, 10002, 10008, 10009, 10012 and 10015
     * removed and all others kept in order. For example, [A, B(10002, msgId = A.serMsgId, content
     * "5")] returns [A] with A's integral_flag set to "5".
     */
    override fun transformMessages(messages: MutableList<ChatMessage>): MutableList<ChatMessage> {
        // Indexes by server message id before anything is removed, so a replenish message finds
        // its target wherever it sits in the list; duplicate ids keep the last message.
        val messageMap = mutableMapOf<String, ChatMessage>()
        messages.forEach { message ->
            messageMap[message.serMsgId] = message
        }
        // Iterates over a copy because the loop removes from messages itself.
        messages.toMutableList().forEach { message ->
            when (message.msgType) {
                10003->{
                    val msgContent = message.content
                    val content = if (msgContent is CallBackContent) msgContent else null
                    if (content!=null){
                        EventBusUtils.post(ChatMessageHolder(message))
                    }
                }
                10002 -> {
                    val msgContent = message.content
                    val content = if (msgContent is ReplenishContent) msgContent else null
                    if (content != null && messageMap.containsKey(content.msgId)) {
                        val msg = messageMap[content.msgId]
                        if (content.msgId == msg?.serMsgId) {
                            // A null replenish content is stored as an empty string.
                            msg?.setLocalExtra("integral_flag", content.content ?: "")
                        }
                    }
                }
                10008, 10009, 10012, 10015 -> {
                    // only removed from the list
                }
                else -> {
                    // Skips the removal below, so only the types listed above are dropped.
                    return@forEach
                }
            }
            messages.remove(message)
        }
        return messages
    }

    override fun canHandle(message: ChatMessage): Boolean {
        // The push text is set on every message checked, whatever the answer; only types 10004,
        // 10005 and 10015 are reported as handled.
        val digestText = buildDigest(message.data)
        message.data.setPushContent(digestText)

        return message.msgType == 10004
                || message.msgType == 10005
                || message.msgType == 10015
    }

    override fun onMessageSent(message: ChatMessage) {
        // After each send to a user who sent an envelope, posts that envelope's id and message;
        // the stored envelope stays, so later sends post it again.
        if (envelopes.containsKey(message.targetId)) {
            val envelopContent = envelopes[message.targetId]
            if (envelopContent != null) {
                EventBusUtils.post(UserIdNameHolder(envelopContent.envelopeId, envelopContent.message))
            }
        }
    }

    /**
     * Maps the server code to the message's review_flag: 0 clears the flag and calls the success
     * function, 11 sets 3, 14 sets 2 and any other code sets -1; non-zero codes post a
     * MessageEvent instead of calling function.
     */
    class ReviewResultCallback(val message: ChatMessage, val function: (ChatMessage) -> Unit) : Consumer<ApiResult<Any>> {
        override fun accept(t: ApiResult<Any>) {
            when (t.code) {
                0 -> {
                    val lx = message.localExtra
                    lx.remove("review_flag")
                    message.setLocalExtra(lx.toString())
                    function.invoke(message)
                }
                11 -> {
                    message.setLocalExtra("review_flag", 3)
                    EventBusUtils.post(MessageEvent(message))
                }
                14 -> {
                    message.setLocalExtra("review_flag", 2)
                    EventBusUtils.post(MessageEvent(message))
                }
                else -> {
                    message.setLocalExtra("review_flag", -1)
                    EventBusUtils.post(MessageEvent(message))
                }
            }
        }
    }
}
