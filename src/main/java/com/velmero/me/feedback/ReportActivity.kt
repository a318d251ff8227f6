/*
 * Lets a user report another user by picking one reason from a single-choice list and one
 * screenshot. The reason list is built from a comma-separated config value. The screenshot is
 * compressed and uploaded, and the reason, target id and uploaded URL are then POSTed. The upload
 * runs in a coroutine on the IO dispatcher and hands off to an Rx request observed on the main
 * thread. That request's result sets imageUrl, which report() requires to be non-empty. Rx
 * subscriptions share one CompositeDisposable and the upload job is kept, so onDestroy can stop
 * both.
 */
package com.velmero.me.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.common.base.BaseActivity
import com.velmero.common.http.HttpClient
import com.velmero.me.R
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor

import app.config.ConfigManager
import app.imagepicker.ImagePickerHelper
import app.server.ServerHosts
import app.server.UploadRequests
import app.util.AppContext
import app.image.glide.ImageLoaderProvider
import com.velmero.common.file.FileUtils
import app.text.AppUtils2
import lib.ui.widget.dialog.loading.LoadingDialog

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

@Route(path = "/feedback/ReportActivity")
class ReportActivity :
  BaseActivity()
{
  /**
   * Holds the Rx subscriptions of the report and upload requests; clearing it in onDestroy
   * disposes them so their callbacks no longer run.
   */
  private val disposables = CompositeDisposable()
  /**
   * Only the latest upload is tracked, and a new pick cancels the previous job before launching
   * another.
   */
  private var uploadJob: Job? = null
  /**
   * Empty means no uploaded screenshot. Only a successful upload response with data sets it, and
   * every failure path resets it to empty.
   */
  private var imageUrl = ""
  private var userId = ""

  override fun onCreate(savedInstanceState: Bundle?)
  {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.me_activity_report)

    // A non-null state means the system recreated the activity, so it navigates to the main route
    // with a tag and finishes rather than restoring.
    if (savedInstanceState != null)
    {
      // 被系统重建时返回主页
      ARouter.getInstance().build("/app/MainActivity")
        .withString("tag", "relationFragment")
        .navigation()
      finish()
    }

    // 用户数据
    userId = intent.getStringExtra("userId") ?: ""

    // 初始化原因列表
    val reasonLsv: RecyclerView =
      findViewById(R.id.reasonLsv)

    // A missing key gives an empty string, and splitting that yields one empty element, so one
    // blank row is shown. For example, "a,b" gives two rows.
    val reasonsStr =
      ConfigManager.normals["reportReasons"] ?: ""
    val reasons = reasonsStr.split(",")
    reasonLsv.adapter = ReasonAdapter(this, reasons)
    reasonLsv.layoutManager = LinearLayoutManager(this).apply {
      orientation = LinearLayoutManager.VERTICAL
    }
  }

  fun selectPicture(v: View)
  {
    // Uses single selection with request code 1003, and the picker's result comes back through
    // onActivityResult.
    ImagePickerHelper.picker.isMultiMode = false
    ImagePickerHelper.requestCode = 1003
    ImagePickerHelper.startImageGrid(this)
  }

  fun report(v: View)
  {
    val reasonLsv: RecyclerView =
      findViewById(R.id.reasonLsv)

    val adapter = reasonLsv.adapter as ReasonAdapter
    val reason = adapter.selected

    // selected stays empty until a row is tapped; tapping a blank reason row also leaves it empty
    // and lands here.
    if (reason.isEmpty())
    {

      AppUtils2.showToastText(
        AppContext.context,
        "请您确认并勾选举报类型",
        Toast.LENGTH_LONG,
        Gravity.CENTER,
        0,
        0
      )

      return
    }

    // Blocks sending until the upload callback has stored a URL, which includes while an upload is
    // still in flight.
    if (imageUrl.isEmpty())
    {
      AppUtils2.showToastText(
        AppContext.context,
        "请您上传证据截图",
        Toast.LENGTH_LONG,
        Gravity.CENTER,
        0,
        0
      )

      return
    }

    // The loading dialog is hidden in the response callback, whatever the code.
    LoadingDialog.showLoading(this)

    val requestBuilder = Request.Builder()
    requestBuilder.url("${ServerHosts.configCenterHost}/report")
    val body = JSONObject().apply {
      put("targetUserId", userId)
      put("reason", reason)
      put("picUrl", imageUrl)
    }.toString()

    // The body is parsed as Any and ignored, so only the code matters. Code -1 shows a network
    // error, other non-zero codes just return, and 0 shows success.
    disposables.add(
      HttpClient.request(
        requestBuilder.method("POST", body.toRequestBody()).build(),
        Any::class.java
      ).observeOn(AndroidSchedulers.mainThread())
        .subscribe {

          // 隐藏loading
          LoadingDialog.hideLoading()
          if (it.code != 0)
          {
            if (it.code == -1)
            {
              AppUtils2.showToast(
                AppContext.context,
                R.string.network_error,
                Toast.LENGTH_SHORT,
                Gravity.CENTER,
                0,
                0
              )
            }
            return@subscribe
          }
          AppUtils2.showToastText(
            AppContext.context,
            "举报成功",
            Toast.LENGTH_SHORT,
            Gravity.CENTER,
            0,
            0
          )
          // 延期关闭页面
          ThreadExecutor.MAIN.executor.schedule(
            {
              finish()
            }, 500L
          )
        }
    )

  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  )
  {
    super.onActivityResult(requestCode, resultCode, data)
    // Only the first returned image is used, and a null or empty result changes nothing.
    ImagePickerHelper.getResultItems(
      requestCode,
      resultCode,
      data
    )?.let { images ->

      if (images.isNotEmpty())
      {
        val firstImage = images[0]
        // The preview is shown before uploading and stays until a failure path clears it to
        // transparent.
        ImageLoaderProvider.getInstance().loader.displayImageDefault(
          firstImage.uri.toString(),
          findViewById<ImageView>(R.id.img_pic)
        )

        LoadingDialog.showLoading(this)

        // Cancels the job of any earlier pick before launching the new one.
        uploadJob?.cancel()
        uploadJob = GlobalScope.launch(Dispatchers.IO) {

          // Reading and compressing the file run on IO. Any exception clears the preview and
          // imageUrl on the main thread and ends the job without uploading.
          val fileCompress = try
          {
            // 获取文件
            val file = FileUtils.getFileFromUri(
              this@ReportActivity,
              firstImage.uri
            )

            // 压缩文件
            Compressor.compress(
              this@ReportActivity,
              file
            )
          } catch (e: Exception)
          {
            launch(Dispatchers.Main) {
              LoadingDialog.hideLoading()
              imageUrl = ""
              findViewById<ImageView>(R.id.img_pic).setImageResource(android.R.color.transparent)
            }
            return@launch
          }

          // The upload request is subscribed from the main dispatcher, and its Disposable is added
          // to disposables there.
          launch(Dispatchers.Main) {

            val dis = HttpClient.request(
              UploadRequests.createUploadRequest(fileCompress),
              String::class.java
            ).observeOn(AndroidSchedulers.mainThread())
              .subscribe {

                // 隐藏loading
                LoadingDialog.hideLoading()

                // Code 0 stores the returned URL but leaves imageUrl unchanged if data is null.
                // Code -1 clears the picture and shows a network error, and any other code clears
                // it silently.
                when (it.code)
                {
                  0 ->
                  {
                    (it.data as String?)?.let { url ->
                      imageUrl = url
                    }
                  }
                  -1 ->
                  {

                    imageUrl = ""
                    findViewById<ImageView>(R.id.img_pic).setImageResource(android.R.color.transparent)

                    AppUtils2.showToast(
                      AppContext.context,
                      R.string.network_error,
                      Toast.LENGTH_SHORT,
                      Gravity.CENTER,
                      0,
                      0
                    )
                  }
                  else ->
                  {
                    imageUrl = ""
                    findViewById<ImageView>(R.id.img_pic).setImageResource(android.R.color.transparent)
                  }
                }
              }

            disposables.add(dis)
          }
        }
      }
    }
  }

  override fun onDestroy()
  {
    super.onDestroy()
    // Cancels the upload coroutine and disposes pending requests, so their callbacks are dropped
    // after destruction.
    uploadJob?.cancel()
    disposables.clear()
  }

  /**
   * Single-choice adapter where selectedPos marks the checked row and selected holds its text,
   * which report() reads; -1 and empty mean nothing is chosen.
   */
  class ReasonAdapter(val context: Context, val reasons: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>()
  {
    var selectedPos: Int = -1
    var selected: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
      return ReasonViewHolder(
        LayoutInflater.from(context).inflate(
          R.layout.me_item_report,
          parent,
          false
        )
      )
    }

    override fun getItemCount(): Int
    {
      return reasons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
      val viewHolder = holder as ReasonViewHolder
      val reason: String = reasons[position]
      viewHolder.title.text = reason
      // Check state is recomputed on every bind because holders are recycled between rows.
      viewHolder.checked = selectedPos == position
      viewHolder.updateCheckState()
      // A tap records this row, then notifyDataSetChanged rebinds all rows so the previously
      // checked one turns unchecked. For example, tapping row 2 after row 0 leaves only row 2
      // matching selectedPos.
      viewHolder.itemView.setOnClickListener {
        // 单选：记录选中的原因并刷新列表
        selected = reason
        selectedPos = position
        viewHolder.checked = true
        viewHolder.updateCheckState()
        notifyDataSetChanged()
      }
    }
  }

  /**
   * Holds one reason row, whose checked flag is set by the adapter and applied with
   * updateCheckState.
   */
  class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
  {
    val title: TextView = itemView.findViewById(R.id.title)
    val checkedBox: TextView = itemView.findViewById(R.id.checkedBox)
    var checked: Boolean = false

    fun updateCheckState()
    {
      // A checked row shows a glyph text over the check drawable; an unchecked row clears the text
      // and uses the uncheck drawable.
      if (checked)
      {
        checkedBox.text = "\ue901"
        checkedBox.setBackgroundResource(R.drawable.me_ic_report_check)
      } else
      {
        checkedBox.text = ""
        checkedBox.setBackgroundResource(R.drawable.me_ic_report_uncheck)
      }
    }
  }
}
