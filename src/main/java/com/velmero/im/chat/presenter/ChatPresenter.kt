/*
 * Loads invitation info for a target user and publishes it into a LiveData owned by an
 * activity-scoped InvitationInfoViewModel, so every observer in that activity sees the update. It
 * also exposes the intimacy lock map from IntimacyConfigViewModel, the same map
 * BottomInputPresenter reads and writes. Both lazy properties resolve through view.activity() the
 * first time they are read, so they need an attached activity. Each request's subscription is
 * added to disposables.
 */
package com.velmero.im.chat.presenter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.server.ServerHosts
import app.event.ApiResult
import app.chat.present.dialog.ChatView
import com.velmero.common.http.HttpClient
import com.velmero.im.entity.InvitationInfo
import com.velmero.im.viewmodel.IntimacyConfigViewModel
import com.velmero.im.viewmodel.InvitationInfoViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import okhttp3.Request

class ChatPresenter constructor(val view: ChatView) : ChatContract.Presenter() {

    val lockMap by lazy {
        ViewModelProvider(view.activity() as FragmentActivity).get(IntimacyConfigViewModel::class.java).getLockMapValue()
    }

    val disposables = CompositeDisposable()

    val invitationInfo by lazy {
        view.activity()?.let {
            ViewModelProvider(it).get(InvitationInfoViewModel::class.java).getInvitationInfoLiveData()
        }
    }

    override fun start() {
    }

    /**
     * The result is observed on the main thread because LiveData's value setter must run there.
     * When data is null or no activity was available, the LiveData is left unchanged.
     */
    fun loadBlindInfo(targetId: String) {
        disposables.add(HttpClient.request(
                Request.Builder().url(StringBuilder().append(ServerHosts.playHost).append("/blind/info?targetUserId=").append(targetId).toString()).build(),
                InvitationInfo::class.java
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<ApiResult<InvitationInfo>> {
            override fun accept(result: ApiResult<InvitationInfo>) {
                result.data?.let {
                    invitationInfo?.value = it
                }
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }
}
