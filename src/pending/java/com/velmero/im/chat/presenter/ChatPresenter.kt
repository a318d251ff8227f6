package com.velmero.im.chat.presenter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.server.ServerConfig2
import app.event.ApiResult
import app.chat.present.dialog.ChatView
import com.velmero.common.http.HttpClient
import com.velmero.im.entity.InvitationInfo
import com.velmero.im.viewmodel.IntimacyConfigViewModel
import com.velmero.im.viewmodel.InvitationInfoViewModel

/**
 * Loads blind info for the chat target and publishes it to the activity-scoped
 * InvitationInfoViewModel.
 */
class ChatPresenter constructor(private val view: ChatView) : ChatContract.Presenter() {

    private val lockMap by lazy {
        ViewModelProvider(view.activity() as FragmentActivity).get(IntimacyConfigViewModel::class.java).lockMapValue
    }

    /**
     * Public so ChatImpl can add its envelope request to the same container.
     */
    val disposables = v.a.k.a_2()

    private val invitationInfo by lazy {
        // Null when the view has no activity, and then loaded results are dropped.
        view.activity()?.let {
            ViewModelProvider(it).get(InvitationInfoViewModel::class.java).invitationInfoLiveData
        }
    }

    override fun start() {
    }

    fun loadBlindInfo(targetId: String) {
        disposables.b(HttpClient.request(
                x.b0_2.a_2().f(StringBuilder().append(ServerConfig2.playHost).append("/blind/info?targetUserId=").append(targetId).toString()).a(),
                InvitationInfo::class.java
        ).l(v.a.j.a.a_2.b()).o(object : v.a.l.c<ApiResult<InvitationInfo>> {
            override fun accept(result: ApiResult<InvitationInfo>) {
                // A response without data leaves the current invitation info unchanged.
                result.data?.let {
                    invitationInfo?.value = it
                }
            }
        }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
    }
}
