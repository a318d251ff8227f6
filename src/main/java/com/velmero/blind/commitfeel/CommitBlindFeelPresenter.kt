/*
 * Drives the screen for recording how a blind date went: it loads an existing record, lets the
 * user pick the time, place, theme and photos, checks the input and posts it to the server. The
 * shared state is the blindInfo draft. loadRecord creates it, and the picker callbacks, uploads
 * and ThemeListConsumer fill it in. submitFeel then reads it. Because every writer skips a null
 * draft, loadRecord's response must arrive before any picks are kept. Each Rx subscription goes
 * into one container that release() disposes.
 */
package com.velmero.blind.commitfeel

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import app.server.ServerHosts
import app.server.UploadRequests
import blind.commitfeel.CommitBlindFeelView
import blind.commitfeel.CommitResultConsumer
import com.velmero.common.file.FileUtils
import app.util.AppContext
import com.velmero.blind.R
import com.velmero.blind.entity.BlindAllInfo
import com.velmero.blind.entity.CommitBlindInfo
import com.velmero.blind.ui.dialog.BlindDatePickerDialog
import com.velmero.blind.ui.dialog.LocationPickerDialog
import com.velmero.common.http.HttpClient
import com.lzy.imagepicker.bean.ImageItem
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import lib.ui.widget.dialog.loading.LoadingDialog

class CommitBlindFeelPresenter(val view: CommitBlindFeelView) : CommitBlindFeelContract.Presenter {

    /**
     * Collects every Rx subscription started here so that release() can cancel them together; a
     * subscription added after disposal is disposed at once.
     */
    val disposables = CompositeDisposable()

    /**
     * Null until loadRecord's response carries data; the pickers and ThemeListConsumer write into
     * it and submitFeel reads and completes it.
     */
    var blindInfo: CommitBlindInfo? = null

    override fun start() = Unit

    override fun loadRecord(id: String) {
        disposables.add(HttpClient.request(
            Request.Builder().url("${ServerHosts.playHost}/blind/event/info?id=$id").build(),
            BlindAllInfo::class.java
        ).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // An error code shows the message and the commit view, but the data block below still
            // runs if data is present and may switch the view again.
            if (it.code != 0) {
                showToast(AppContext.context, R.string.network_error)
                view.showCommitView()
            }
            // For status 1 the time is left empty, so submitFeel refuses to post until selectTime
            // sets one; other statuses keep the stored time.
            it.data?.let { record ->
                blindInfo = CommitBlindInfo(
                    status = record.record.status,
                    targetUserId = record.record.rightUserId,
                    id = id,
                    photos = null,
                    time = if (record.record.status == 1) "" else record.record.time,
                    address = record.record.address,
                    feel = record.record.feel,
                    theme = record.record.theme
                )
                // Status 1 opens the empty commit form; any other status opens the edit view with
                // the loaded record.
                if (record.record.status == 1) view.showCommitView() else view.showEditView(record)
            }
        })
    }

    override fun submitFeel(photos: List<String>, feel: String) {
        // This toast is the only feedback when the record has not loaded; the let block below is
        // then skipped.
        if (blindInfo == null) showToastText(AppContext.context, "网络异常，请稍后重试")
        // Only drafts with status 1 or 31 may be posted; every check below returns early with a
        // toast, in the order photos, time, address, theme, feel.
        blindInfo?.let { blindInfo ->
            if (blindInfo.status != 1 && blindInfo.status != 31) {
                showToastText(AppContext.context, "请勿重复提交")
                return
            }
            // Between 3 and 6 photos inclusive are accepted; for example, 2 or 7 photos are
            // rejected.
            if (photos.size < 3 || photos.size > 6) {
                showToastText(AppContext.context, "照片数量不正确")
                return
            }
            // Photos are saved on the draft before the remaining checks, so they stay there even
            // if a later check fails.
            blindInfo.photos = photos
            if (blindInfo.time.isNullOrEmpty()) {
                showToastText(AppContext.context, "请设置相亲时间")
                return
            }
            if (blindInfo.address.isNullOrEmpty()) {
                showToastText(AppContext.context, "请设置相亲地点")
                return
            }
            if (blindInfo.theme.isNullOrEmpty()) {
                showToastText(AppContext.context, "请设置相亲主题")
                return
            }
            // Length counts UTF-16 chars, and 50 through 500 inclusive are accepted.
            if (feel.length < 50) {
                showToastText(AppContext.context, "相亲感受文字太少")
                return
            }
            if (feel.length > 500) {
                showToastText(AppContext.context, "相亲感受文字太多")
                return
            }
            blindInfo.feel = feel

            // The loading dialog is not hidden in this method; the result goes to
            // CommitResultConsumer with this presenter.
            LoadingDialog.showLoading(view.activity())
            disposables.add(HttpClient.request(
                Request.Builder().url("${ServerHosts.playHost}/blind/event/info/save")
                    .post(JSONObject().apply {
                        put("targetUserId", blindInfo.targetUserId)
                        put("id", blindInfo.id)

                        // Photos are sent as a JSON array of strings, in the order the caller gave
                        // them.
                        put("photos", JSONArray().apply {
                            blindInfo.photos?.forEach {
                                put(it)
                            }
                        })
                        put("time", blindInfo.time)
                        put("address", blindInfo.address)
                        put("feel", blindInfo.feel)
                        put("theme", blindInfo.theme)
                    }.toString().toRequestBody()).build(),
                Any::class.java
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(CommitResultConsumer<Any>(this)))
        }
    }

    override fun selectTime(time: String) {
        view.activity()?.let {
            val calendar = Calendar.getInstance()
            var year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so one is added to match the one-based month parsed
            // from the string below.
            var month = calendar.get(Calendar.MONTH) + 1
            var day = calendar.get(Calendar.DATE)
            // Preselect the date already chosen, formatted as year-month-day
            try {
                // If there are fewer than three parts or a part is not a number, the exception is
                // swallowed; values assigned before the failing part are kept and the rest stay at
                // today's date.
                val times = time.split("-")
                year = times[0].toInt()
                month = times[1].toInt()
                day = times[2].toInt()
            } catch (ignore: Exception) {
            }
            BlindDatePickerDialog().also {
                // The picker's string is stored verbatim as the draft time and shown only if the
                // draft exists.
                it.onDateSelected = { s: String, date: Date ->
                    blindInfo?.let { info ->
                        info.time = s
                        view.showTime(s)
                    }
                }
            }.show(it.supportFragmentManager, year, month, day)
        }
    }

    /**
     * The theme list is fetched from the config host on every call; ThemeListConsumer hides the
     * loading dialog and opens the picker.
     */
    override fun selectTheme() {
        view.activity()?.let {
            LoadingDialog.showLoading(it)
            disposables.add(HttpClient.request(
                Request.Builder().url("${ServerHosts.configCenterHost}/config/normal/theme").build(),
                JSONObject::class.java
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(ThemeListConsumer(it, this)))
        }
    }

    override fun selectLocation() {
        view.activity()?.let {
            LocationPickerDialog().also {
                it.onLocationSelected = {
                        city: String, address: String ->
                    blindInfo?.let { info ->
                        info.address = city + address
                        // City and address are joined with no separator, and that joined text is
                        // both stored and shown.
                        view.showLocation(city + address)
                    }
                }
            }.show(it.supportFragmentManager, "LocationPickerDialog")
        }
    }

    override fun uploadImg(image: ImageItem) {
        LoadingDialog.showLoading(view.activity())
        view.activity()?.let {
            // Compress in the background, then upload from the main dispatcher
            GlobalScope.launch(Dispatchers.IO) {
                // Reading and compressing the file run on the IO dispatcher; any exception hides
                // the loading dialog and abandons the upload with no message.
                val compressed = try {
                    val file = FileUtils.getFileFromUri(it, image.uri)
                    Compressor.compress(it, file)
                } catch (e: Exception) {
                    launch(Dispatchers.Main) {
                        LoadingDialog.hideLoading()
                    }
                    return@launch
                }
                // The upload is started from the main dispatcher, and its result is also observed
                // on the main thread.
                launch(Dispatchers.Main) {
                    disposables.add(HttpClient.request(UploadRequests.createUploadRequest(compressed), String::class.java)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            LoadingDialog.hideLoading()
                            // Code 0 with data passes the returned string to the view; -1 shows
                            // the network error; any other code only hides the loading dialog.
                            when (it.code) {
                                0 -> {
                                    it.data?.let { image ->
                                        view.addImage(image)
                                    }
                                }
                                -1 -> {
                                    showToast(AppContext.context, R.string.network_error)
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Cancels every subscription added so far; the GlobalScope coroutine in uploadImg is not tied
     * to this container.
     */
    override fun release() {
        disposables.dispose()
    }

}

/** Shows a short toast centered on the screen. */
private fun showToast(context: Context, resId: Int) {
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).apply {
        setGravity(Gravity.CENTER, 0, 0)
        show()
    }
}

/** Shows a short toast centered on the screen. */
private fun showToastText(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).apply {
        setGravity(Gravity.CENTER, 0, 0)
        show()
    }
}
