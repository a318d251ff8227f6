/*
 * Checks whether an intimacy requirement passes for a user and event, and caches each answer in a
 * lock map shared through an activity-scoped view model. checkIntimacy answers at once only when
 * the cache already holds true. Otherwise it returns false and starts a request, and the result is
 * later stored in the map and sent to the view through showRequestState. Both lazy properties look
 * up their view models through view.activity() the first time they are read. They must therefore
 * be read only while an activity is attached, and lockMap also needs that activity to be a
 * FragmentActivity.
 */
package com.velmero.im.chat.presenter

import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.util.AppContext
import app.server.ServerHosts
import app.event.ApiResult
import app.chat.present.dialog.BottomInputView
import com.velmero.common.http.HttpClient
import com.velmero.im.viewmodel.IntimacyConfigViewModel
import com.velmero.im.viewmodel.InvitationInfoViewModel
import org.json.JSONObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import okhttp3.Request

class BottomInputPresenter constructor(val view: BottomInputView) : BottomInputContract.Presenter {

    /**
     * This is null when the view has no activity at the time of first access, and it stays null
     * after that.
     */
    val invitationInfo by lazy {
        view.activity()?.let {
            ViewModelProvider(it).get(InvitationInfoViewModel::class.java).getInvitationInfoLiveData()
        }
    }

    private val lockMap by lazy {
        ViewModelProvider(view.activity() as FragmentActivity).get(IntimacyConfigViewModel::class.java).getLockMapValue()
    }

    val disposables = CompositeDisposable()

    fun checkIntimacy(userId: String, event: String): Boolean {
        // Only a cached true skips the network, so a false or missing entry sends a new request on
        // every call.
        if (lockMap[userId] == true) return true
        val request: Request = Request.Builder().url(StringBuilder().append(ServerHosts.playHost).append("/intimacy/check?userId=").append(userId).append("&event=").append(event).toString()).get().build()
        disposables.add(HttpClient.request(request, JSONObject::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<ApiResult<JSONObject>> {
            override fun accept(result: ApiResult<JSONObject>) {
                // A code of -1 shows a centered network-error toast, but processing still
                // continues and stores false.
                if (result.code == -1) {
                    val toast = Toast.makeText(AppContext.context, "网络连接异常，请检查网络设置", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
                // The result stays false when data is null or has no "pass" key, since optBoolean
                // falls back to false.
                var value = false
                result.data?.let { data ->
                    val pass: Boolean = data.optBoolean("pass")
                    value = pass
                }
                lockMap[userId] = value
                view.showRequestState(value, event)
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        // False here means "not confirmed yet"; the final answer reaches the view later through
        // showRequestState.
        return false
    }

    override fun start() {
    }
}
