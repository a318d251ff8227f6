/*
 * Compresses a picked image and uploads it, then hands the returned URL to the presenter's view.
 * The presenter runs upload on an IO coroutine, so the file read and compression stay off the main
 * thread. The upload subscription and the UI work are launched back on Main in the same scope.
 */
package com.velmero.user.userinfo.edit

import android.view.Gravity
import android.widget.Toast
import app.server.UploadRequests
import app.text.AppUtils2
import app.util.AppContext
import com.velmero.common.base.BaseActivity
import com.velmero.common.file.FileUtils
import com.velmero.common.http.HttpClient
import lib.ui.widget.dialog.loading.LoadingDialog
import com.velmero.user.R
import com.lzy.imagepicker.bean.ImageItem
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageUploadTask(val activity: BaseActivity, val presenter: EditInformationPresenter, val item: ImageItem, val flag: Boolean) {
    suspend fun upload(scope: CoroutineScope) {
        val compressedImage = try {
            val file = FileUtils.getFileFromUri(activity, item.uri)
            // If reading or compressing the file throws, the indicator is hidden and upload
            // returns without any message to the user.
            Compressor.compress(activity, file, compressionPatch = CompressQuality)
        } catch (e: Exception) {
            scope.launch(Dispatchers.Main) {
                LoadingDialog.hideLoading()
            }
            return
        }
        scope.launch(Dispatchers.Main) {
            // The subscription is added on Main and joins the presenter's disposables, so
            // dispose() drops an upload that is still in flight.
            presenter.disposables.add(HttpClient.request(UploadRequests.createUploadRequest(compressedImage), String::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result ->
                        LoadingDialog.hideLoading()
                        // Code 0 with data passes the URL and flag to addImage, and -1 shows a
                        // network-error toast. Any other code, or 0 without data, only closes the
                        // indicator.
                        when (result.code) {
                            0 -> {
                                result.data?.also { url ->
                                    presenter.view.addImage(url, flag)
                                }
                            }
                            -1 -> {
                                AppUtils2.showToast(AppContext.context, R.string.network_error, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
                            }
                        }
                    })
        }
    }
}
