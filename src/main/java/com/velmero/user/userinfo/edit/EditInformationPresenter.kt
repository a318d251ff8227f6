package com.velmero.user.userinfo.edit

import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.event.ApiResult
import app.log.Logger
import app.server.ServerHosts
import app.text.AppUtils2
import app.user.UserManager
import app.user.UserManager.UserInfoFetcher
import app.util.AppContext
import com.velmero.common.entity.User
import com.velmero.common.http.HttpClient
import lib.ui.widget.dialog.loading.LoadingDialog
import com.velmero.user.R
import com.velmero.user.userinfo.ui.dialog.HeightPickerDialog
import com.velmero.user.userinfo.ui.dialog.HomePickerDialog
import com.velmero.user.userinfo.ui.dialog.HousePickerDialog
import com.velmero.user.userinfo.ui.dialog.MarriagePickerDialog
import com.velmero.user.userinfo.ui.dialog.WeightPickerDialog
import com.lzy.imagepicker.bean.ImageItem
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Request
import org.json.JSONObject
import user.userinfo.edit.BirthdayPickerConsumer
import user.userinfo.edit.EditInformationView
import user.userinfo.edit.IncomePickerConsumer
import user.userinfo.edit.PortraitUpdateTask
import user.userinfo.edit.UserPortraitAlbumConsumer

/**
 * Holds every subscription started here and by the picker callbacks, which add theirs to this
 * presenter's disposables. Clearing it disposes any pending request.
 */
class EditInformationPresenter(val view: EditInformationView) : EditInformationContract.Presenter {
    val disposables = CompositeDisposable()

    override fun start() {
        // "refresh" = "1" reloads the user from the server instead of the cached user
        if (view.activity()?.intent?.getStringExtra("refresh") == "1") {
            // The loading indicator is shown only when the activity is still attached. The hide
            // call further down runs either way.
            view.activity()?.apply {
                LoadingDialog.showLoading(this)
            }
            disposables.add(HttpClient.request(Request.Builder()
                    .url("${ServerHosts.userHost}/user/getSelfUserInfo")
                    .get()
                    .build(), User::class.java)
                    .flatMap(UserInfoFetcher)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fun(user: User?) {
                        // Hide the indicator before the null check so it closes even when no user
                        // is returned.
                        LoadingDialog.hideLoading()
                        user?.apply {
                            view.showUserInfo(this)
                        }
                    }))
        } else {
            // The cached path shows no loading indicator.
            disposables.add(UserManager.user.subscribe(fun(user: User) {
                view.showUserInfo(user)
            }))
        }
    }

    /**
     * Each picker below shows a dialog; its *PickedCallback sends the choice to the server and the
     * matching consumer shows it once saved.
     */
    fun editBirthday(manager: FragmentManager) {
        disposables.add(UserManager.user.subscribe(BirthdayPickerConsumer(this, manager)))
    }

    fun editHeight(manager: FragmentManager) {
        val dialog = HeightPickerDialog()
        dialog.onHeightSelected = HeightPickedCallback(dialog, this)
        dialog.show(manager, "HeightPickerDialog")
    }

    fun editWeight(manager: FragmentManager) {
        val dialog = WeightPickerDialog()
        dialog.onWeightSelected = WeightPickedCallback(dialog, this)
        dialog.show(manager, "WeightPickerDialog")
    }

    /**
     * Type 0 of the place picker titles it as the hometown; editReside opens it as the residence.
     */
    fun editHome(manager: FragmentManager) {
        val activity = view.activity() ?: return
        val dialog = HomePickerDialog(0, activity)
        dialog.onConfirm = HomePickedCallback(dialog, this, manager)
        dialog.show(manager, "HomePickerDialog")
    }

    fun editReside(manager: FragmentManager) {
        val activity = view.activity() ?: return
        val dialog = HomePickerDialog(1, activity)
        dialog.onConfirm = ResidePickedCallback(dialog, this, manager)
        dialog.show(manager, "HomePickerDialog")
    }

    fun editMarriage(manager: FragmentManager) {
        val dialog = MarriagePickerDialog()
        dialog.onConfirm = MarriagePickedCallback(dialog, this)
        dialog.show(manager, "MarriagePickerDialog")
    }

    fun editHouse(manager: FragmentManager) {
        val dialog = HousePickerDialog()
        dialog.onConfirm = HousePickedCallback(dialog, this)
        dialog.show(manager, "HousePickerDialog")
    }

    /**
     * The income ranges come from the config server as one comma-separated value under "salary";
     * IncomePickerConsumer hides the loading indicator and opens the picker with them.
     */
    fun editIncome(manager: FragmentManager) {
        LoadingDialog.showLoading(view.activity())
        disposables.add(HttpClient.request(Request.Builder()
                .url("${ServerHosts.configHost}/config/normal/salary")
                .get()
                .build(), JSONObject::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(IncomePickerConsumer(this, "salary", manager)))
    }

    /**
     * Compresses and uploads a picked picture; isHeader tells view.addImage whether it replaces the
     * portrait or joins the album.
     */
    fun uploadImg(item: ImageItem, isHeader: Boolean) {
        val activity = view.activity() ?: return
        LoadingDialog.showLoading(activity)
        GlobalScope.launch(Dispatchers.IO) {
            ImageUploadTask(activity, this@EditInformationPresenter, item, isHeader).upload(this)
        }
    }

    /**
     * Saves portrait and album on the server in the background and on the cached user at once.
     */
    fun updateAlbum(portrait: String, album: String) {
        Completable.fromRunnable(PortraitUpdateTask(portrait, album))
                .subscribeOn(Schedulers.io())
                .subscribe({}, { error -> Logger.getLogger("EditInformation").error(error) })
        UserManager.user.subscribe(UserPortraitAlbumConsumer<User>(portrait, album))
    }

    /**
     * Drops every pending request and picker update of this screen.
     */
    fun dispose() {
        disposables.clear()
    }

    companion object {
        @JvmStatic
        fun handleUpdateResult(presenter: EditInformationPresenter, result: ApiResult<*>): Boolean {
            // Hides the indicator for every result. Shows the failure toast only for a nonzero
            // code. Returns true only when the code is 0.
            LoadingDialog.hideLoading()
            if (result.code != 0) {
                AppUtils2.showToast(AppContext.context, R.string.update_fail, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
            }
            return result.code == 0
        }
    }
}
