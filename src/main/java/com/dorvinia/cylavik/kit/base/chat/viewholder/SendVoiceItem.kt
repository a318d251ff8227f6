/*
 * Binds a sent voice message like the received row, but without an unread dot. The duration sets
 * the label and the bubble width. chatMessage.readStatus equal to 1 starts the playing animation,
 * and any other value stops it.
 */
package com.dorvinia.cylavik.kit.base.chat.viewholder

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.message.image.ImageMessageContent
import app.webview.util.DensityUtil
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils

open class SendVoiceItem(parent: ViewGroup, viewType: Int) :
    BaseChatItemModel(parent, viewType) {

    override fun setData(chatMessage: ChatMessage) {
        (chatMessage.content as? ImageMessageContent)?.let { voiceMessage ->
            ItemViewCommonUtils.handleCommonView(this, chatMessage, isSend = true)
            setText(R.id.tv_duration, "${voiceMessage.duration}''")
            // 根据语音时间计算布局宽度
            calcLength(voiceMessage.duration)

            // 根据状态修改动画
            if (chatMessage.readStatus == 1) {
                startAnim()
            } else {
                stopAnim()
            }
            addOnClickListener(R.id.chat_voice)
        }
    }

    /**
     * 根据语音时长计算布局宽度
     */
    private fun calcLength(duration: Int) {
        val layout = getView<LinearLayout>(R.id.chat_voice)
        val minLength = 77f
        val maxLength = 200f
        // 语音最大按满60秒计算
        val maxDuration = 60f
        // 按照 minLength 的最短长度计算出每秒增量，然后按照录音时间乘以这个比例和基础值得出最终长度
        val calcLength = minLength + duration * ((maxLength - minLength) / maxDuration)
        // 10 s gives 77 + 10 × 2.05 = 97.5 dp, and 0 s gives the 77 dp minimum. Durations over 60
        // s go past 200 dp.
        layout.layoutParams.width = DensityUtil.dpToPx(calcLength)
    }

    /**
     * 播放动画
     */
    private fun startAnim() {
        val imageView = getView<ImageView>(R.id.iv_play_voice)
        // Setting the resource on each start means the AnimationDrawable read next is the one just
        // loaded, not whatever the layout held.
        imageView.setImageResource(R.drawable.im_voice_playing_right)
        val voiceAnim = imageView.drawable as? AnimationDrawable
        if (voiceAnim != null && !voiceAnim.isRunning) {
            voiceAnim.start()
        }
    }

    /**
     * 停止动画
     */
    private fun stopAnim() {
        val imageView = getView<ImageView>(R.id.iv_play_voice)
        val voiceAnim = imageView.drawable as? AnimationDrawable
        // Acts only on an AnimationDrawable. After an earlier start the playing drawable stays
        // set, shown on its first frame.
        voiceAnim?.let {
            it.stop()
            it.selectDrawable(0)
            // 停止动画
            imageView.clearAnimation()
        }
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_send_voice
    }
}
