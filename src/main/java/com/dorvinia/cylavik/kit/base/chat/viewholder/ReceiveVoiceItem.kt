/*
 * Binds a received voice message whose content is read as ImageMessageContent. Its duration sets
 * both the seconds label and the bubble width. A READ_STATUS value from the message's local extras
 * controls the unread dot and the playing animation. Content of any other type is skipped.
 */
package com.dorvinia.cylavik.kit.base.chat.viewholder

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.log.Logger
import app.log.backend.QueuedLogger
import app.message.image.ImageMessageContent
import app.webview.util.DensityUtil
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils

open class ReceiveVoiceItem(parent: ViewGroup, viewType: Int) :
    BaseChatItemModel(parent, viewType) {


    override fun setData(chatMessage: ChatMessage) {
        (chatMessage.content as? ImageMessageContent)?.let { voiceMessage ->
            ItemViewCommonUtils.handleCommonView(this, chatMessage, isSend = false)
            setText(R.id.tv_duration, "${voiceMessage.duration}''")
            // 根据语音时间计算布局宽度
            calcLength(voiceMessage.duration)
            try {
                // 获取本地数据中的未读状态
                val readStatus = chatMessage.localExtra.optInt("READ_STATUS", 0)
                // 根据状态更新未读圆点状态
                setVisible(R.id.iv_unread_pot, readStatus == 0)
                // 根据状态修改动画
                if (readStatus == 1) {
                    startAnim()
                } else {
                    stopAnim()
                }
            } catch (e: Exception) {
                (Logger.tag("IM5Kit") as QueuedLogger).error(e)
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
        // Width grows linearly from 77 dp at 0 s to 200 dp at 60 s, about 2.05 dp per second, so
        // 30 s gives 138.5 dp before conversion to pixels. Duration is not clamped, so clips
        // longer than 60 s come out wider than 200 dp.
        layout.layoutParams.width = DensityUtil.dpToPx(calcLength)
    }

    /**
     * 播放动画
     */
    private fun startAnim() {
        val imageView = getView<ImageView>(R.id.iv_play_voice)
        // Only animates when the icon's current drawable from the layout is an AnimationDrawable;
        // otherwise nothing happens.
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
        // selectDrawable(0) puts the icon back on its first frame, and clearAnimation also removes
        // any view animation attached to it.
        voiceAnim?.let {
            it.stop()
            it.selectDrawable(0)
            // 停止动画
            imageView.clearAnimation()
        }
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_receive_voice
    }
}
