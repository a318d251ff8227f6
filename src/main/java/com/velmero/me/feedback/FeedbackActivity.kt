/*
 * Shows the feedback screen and copies a fixed text to the clipboard from a click handler. It then
 * asks the user to confirm before launching another app's launcher activity by explicit component.
 * If that launch throws, a centered long toast is shown instead of a crash.
 */
package com.velmero.me.feedback

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.velmero.common.base.BaseActivity
import com.velmero.me.R

import app.block.dialog.ConfirmDialog
import app.text.AppUtils2
import app.util.AppContext

class FeedbackActivity :
  BaseActivity()
{

  override fun onCreate(savedInstanceState: Bundle?)
  {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.me_activity_feedback)
  }

  /**
   * Takes a View so it matches a click-handler signature. The clipboard copy happens before the
   * dialog is shown, so the text is already copied even if the user never confirms.
   */
  fun toWxApp(v: View)
  {
    // 复制文本到剪贴板
    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    val clip: ClipData = ClipData.newPlainText("Label", "示例应用")
    // Set the clipboard's primary clip.
    clipboard.setPrimaryClip(clip)

    // 弹出确认框
    val builder = ConfirmDialog(
      this,
      getString(R.string.warn),
      getString(R.string.me_feedback_attention_wx_dialog_msg),
      getString(R.string.me_feedback_attention_wx_open),
      null,
      {
        // startActivity throws when no installed activity matches the explicit component, and the
        // catch turns that into a toast.
        try
        {
          // 打开微信
          val intent = Intent()
          intent.action = Intent.ACTION_MAIN
          intent.addCategory(Intent.CATEGORY_LAUNCHER)
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
          intent.component = cmp
          startActivity(intent)
        } catch (e: Exception)
        {
          AppUtils2.showToastText(
            AppContext.context,
            "未找到微信",
            Toast.LENGTH_LONG,
            Gravity.CENTER,
            0,
            0
          )
        }
      },
      null
    )
    builder.show()

  }
}
