/*
 * Handles taps on the input bar's buttons, choosing the action by the index given at construction:
 * 0 opens the photo picker, 1 sends the typed text, 2 toggles the emoji keyboard and 3 toggles
 * between voice and text input. Every action works through the presenter's fragment, its binding
 * and its targetId. For indexes 2 and 3, the tapped view's selected state is the toggle state.
 */
package app.chat.input.presenter

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import app.chat.photo.PhotoSelectorPopup
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.dorvinia.cylavik.kit.R
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils

class InputClickListener(val index: Int, val presenter: ChatInputPresenter) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                presenter.baseFragment.hideKeyboard()
                // 弹出选择图片（拍照/相册）的弹窗
                PhotoSelectorPopup.showPhotoSelectorPopup(presenter.baseFragment.activity as FragmentActivity)
            }
            1 -> {
                // The text is sent as typed, with no trimming.
                val content = presenter.binding.etContent.text
                SendMessageUtils.sendTextMessage(IM5ConversationType.PRIVATE, presenter.targetId, content.toString())
                // Clearing the field makes the presenter's text watcher hide the send button
                // again.
                presenter.binding.etContent.setText(null)
            }
            2 -> {
                // The state is flipped first, so the check below reads the new state.
                v.isSelected = !v.isSelected
                if (v.isSelected) {
                    presenter.baseFragment.hideKeyboard()
                    // Clearing focus also runs the presenter's focus listener, which hides the
                    // soft keyboard.
                    presenter.binding.etContent.clearFocus()
                    presenter.binding.dtKeyboard.showKeyboard()
                } else {
                    presenter.binding.dtKeyboard.hideKeyboard()
                }
            }
            3 -> {
                presenter.baseFragment.hideKeyboard()
                // Both keyboards close whichever way the toggle goes.
                presenter.binding.dtKeyboard.hideKeyboard()
                v.isSelected = !v.isSelected
                if (v.isSelected) {
                    presenter.binding.iconVoice.setText(R.string.icon_keyboard)
                    presenter.binding.layoutStartRecord.visibility = View.VISIBLE
                    // INVISIBLE keeps the edit area's space in the layout, where GONE would remove
                    // it.
                    presenter.binding.cstlayoutEdit.visibility = View.INVISIBLE
                    // 语音输入时隐藏发送按钮
                    presenter.binding.tvSend.visibility = View.GONE
                } else {
                    presenter.binding.iconVoice.setText(R.string.icon_voice)
                    presenter.binding.layoutStartRecord.visibility = View.GONE
                    presenter.binding.cstlayoutEdit.visibility = View.VISIBLE
                    // 恢复文字输入，显示发送按钮
                    presenter.binding.tvSend.visibility = View.VISIBLE

                    // 请求输入焦点
                    presenter.binding.etContent.requestFocus()
                    // 打开软键盘
                    val activity = presenter.baseFragment.activity
                    if (activity != null) {
                        // showSoftInput needs a focused view. If nothing holds focus after
                        // requestFocus, no keyboard is shown.
                        val focus = activity.currentFocus
                        if (focus != null) {
                            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(focus, 0)
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
