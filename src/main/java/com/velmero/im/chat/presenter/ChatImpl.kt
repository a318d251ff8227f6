package com.velmero.im.chat.presenter

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.server.ServerHosts
import app.model.CountHolder
import app.im.SendMessageHolder
import app.im.call.ChatMessageProcessor
import app.chat.present.dialog.ChatView
import app.chat.present.dialog.MessageSendConsumer
import app.text.AppUtils2
import app.message.model.ActionContentHolder
import app.message.model.ChatMessageHolder
import app.message.model.IntHolder
import app.message.model.IntimacyListHolder
import app.message.model.UserIdNameHolder
import app.message.model.ReplenishContentHolder
import com.velmero.common.base.BaseActivity
import com.velmero.common.ui.dialog.ActionDialog
import com.velmero.im.databinding.ActivityChatBinding
import com.velmero.im.dialog.OpenEnvelopDialog
import com.velmero.im.entity.ChatUserInfo
import com.velmero.im.entity.msgcontent.CallBackContent
import com.velmero.im.entity.msgcontent.EnvelopContent
import com.velmero.im.viewmodel.InvitationInfoViewModel
import com.velmero.im.viewmodel.TargetUserInfoViewModel
import com.google.gson.Gson
import com.dorvinia.cylavik.kit.base.viewmodel.ChatViewModel
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import app.event.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Chat screen view. It registers itself on the event bus when built and handles sticky events on
 * the main thread.
 */
class ChatImpl constructor(val activity: FragmentActivity, val viewBinding: ActivityChatBinding) : ChatView {

    /**
     * Must be assigned before any handler that reads it runs, or reading it throws.
     */
    lateinit var targetId: String
    var contentView: View? = null

    val targetUserInfo: MutableLiveData<ChatUserInfo> by lazy {
        ViewModelProvider(activity).get(TargetUserInfoViewModel::class.java).userInfo
    }

    val viewModel: ChatViewModel by lazy {
        ViewModelProvider(activity).get(ChatViewModel::class.java)
    }

    val invitationInfo by lazy {
        ViewModelProvider(activity).get(InvitationInfoViewModel::class.java).getInvitationInfoLiveData()
    }

    val presenter = ChatPresenter(this)

    var loaded = false

    init {
        EventBusUtils.register(this)
    }

    override fun activity(): BaseActivity? {
        return activity as? BaseActivity
    }

    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onUnreadCountEvent(count: CountHolder) {
        SendMessageHolder.sender.getUnreadCount(arrayOf(targetId)) {
            viewBinding.tvUnread.apply {
                // The badge is hidden when the count is zero or negative.
                if (count.count > 0) {
                    viewBinding.tvUnread.text = count.count.toString()
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onOperationEvent(operation: IntHolder) {
        // Only an operation value of 1 reloads blind info for the current target.
        if (operation.value == 1) {
            presenter.loadBlindInfo(targetId)
        }
    }

    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onIntimacyDataEvent(data: IntimacyListHolder) {
        // An empty intimacy list is ignored. Only the first entry's amount is shown.
        if (data.intimacyData.size < 1) {
            return
        }
        val amount = data.intimacyData.first().amount
        // A positive amount shows the second title bar, and zero or less shows the first. Both add
        // a ℃ suffix.
        if ((amount?.toFloat() ?: 0f) > 0) {
            viewBinding.titlebarContent1.visibility = View.GONE
            viewBinding.titlebarContent2.visibility = View.VISIBLE
            viewBinding.titlebarIntimacy2.text = StringBuilder().append(amount).append('℃').toString()
        } else {
            viewBinding.titlebarContent2.visibility = View.GONE
            viewBinding.titlebarContent1.visibility = View.VISIBLE
            viewBinding.titlebarIntimacy1.text = StringBuilder().append(amount).append('℃').toString()
        }
    }

    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onActionEvent(data: ActionContentHolder) {
        val message = data.action.message
        // A null action list becomes an empty one, so the dialog always gets a list.
        val list = data.action.actionList ?: ArrayList()
        ActionDialog(null, message, list).show(activity.supportFragmentManager, "ActionDialog")
    }

    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onCallBackMsgEvent(data: ChatMessageHolder) {
        val message = data.message
        (message.content as CallBackContent).apply {
            // Scans from the end so the newest matching message is updated, and stops at the first
            // match.
            for (i in viewModel.getList().indices.reversed()) {
                val itemMessage = viewModel.getList()[i]
                // 找到被回执的消息
                if (itemMessage.serMsgId == callBackMessage?.msgId) {
                    // review_flag falls back to 0 when the callback code is absent.
                    itemMessage.setLocalExtra("review_flag", callBackMessage?.callbackCode ?: 0)
                    viewModel.updateMessage(i, itemMessage)
                    break
                }
            }
        }
    }

    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onReplenishMsgEvent(data: ReplenishContentHolder) {
        val replenishMessage = data.content
        // Only the first message with a matching server id gets the replenish text, or an empty
        // string when that text is null.
        for (i in viewModel.getList().indices) {
            val envelopMessage = viewModel.getList()[i]
            if (replenishMessage.msgId == envelopMessage.serMsgId) {
                envelopMessage.setLocalExtra("integral_flag", replenishMessage.content ?: "")
                viewModel.updateMessage(i, envelopMessage)
                break
            }
        }
    }

    @Throws(JSONException::class)
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onOpenEnvelopEvent(data: UserIdNameHolder) {
        val presenter = presenter
        // Reading targetId throws if the chat target is not set yet
        targetId
        val envelopId = data.userId
        val builder = Request.Builder()
        builder.url(StringBuilder().append(ServerHosts.redEnvelopeHost).append("/redEnvelope/receive").toString())
        val body = JSONObject().apply {
            put("id", envelopId)
        }.toString()
        // Posts {"id": envelopId} and hands the response to OpenEnvelopConsumer. The subscription
        // is kept in the presenter's disposables.
        presenter.disposables.add(AppUtils2.jsonRequest(RequestBody.Companion, body, null, 1, builder, "POST", JSONObject::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MessageSendConsumer(presenter, envelopId), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    override fun showSendResult(result: Int, envelopId: Long, remark: String?) {
        // Any nonzero result is ignored; only 0 marks the envelope.
        if (result != 0) {
            return
        }
        for (i in viewModel.getList().indices) {
            val envelopMessage = viewModel.getList()[i]
            // Messages whose content is not an EnvelopContent are skipped.
            val envelopContent = (envelopMessage.content as? EnvelopContent?) ?: continue
            if (envelopContent.envelopeId != envelopId) {
                continue
            }
            envelopMessage.setLocalExtra("integral_flag", remark ?: "")
            viewModel.updateMessage(i, envelopMessage)
            val processor = ChatMessageProcessor
            // Removes this target's pending envelope and writes the remaining map as JSON under
            // "ENVELOP" in preferences.
            processor.envelopes.remove(targetId)
            processor.prefs.edit().putString("ENVELOP", Gson().toJson(processor.envelopes)).apply()
            // Shown once, since the loop breaks after the first matching message.
            OpenEnvelopDialog(remark ?: "").show(activity.supportFragmentManager, "OpenEnvelopDialog")
            break
        }
    }
}
