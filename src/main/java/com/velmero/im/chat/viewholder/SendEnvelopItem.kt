/*
 * Binds a sent envelope row from itemview_send_envelop without using the shared common-view
 * helper. It sets the time header itself and loads the sender's portrait into a rounded 40 dp
 * avatar. A tap on the avatar routes to the /user/userInfo page with the sender's id. It acts only
 * on EnvelopContent and finishes by showing the envelope message in chat_text.
 */
package com.velmero.im.chat.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.im.R
import com.velmero.im.entity.msgcontent.EnvelopContent
import com.makeramen.roundedimageview.RoundedImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.image.glide.ImageLoaderProvider
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import app.chat.photo.TimeUtils
import com.dorvinia.cylavik.library.ImageLoaderOptions
import app.webview.util.DensityUtil

class SendEnvelopItem(parent: ViewGroup, viewType: Int) :
    BaseChatItemModel(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_send_envelop
    }

    override fun setData(chatMessage: ChatMessage?) {
        val content = chatMessage?.content
        // A null message or other content leaves the row's views unchanged.
        if(chatMessage != null && content is EnvelopContent) {
            val timeTxt = getView(R.id.tv_time) as TextView
            timeTxt.text = TimeUtils.formatRelativeTime(chatMessage.data.createTime)
            // The time text is always filled in, but it is only visible when the message says the
            // time needs to be shown.
            timeTxt.visibility = if(chatMessage.getIsNeedShowTime()) View.VISIBLE else View.GONE

            val ivAvatar = getView(R.id.iv_avatar) as RoundedImageView
            ImageLoaderProvider.getInstance().loader.displayImage(chatMessage.data.userInfo.portraitURL,
                ivAvatar, ImageLoaderOptions.Builder().apply {
                    // Each side is 40 dp converted to pixels. The default avatar drawable is used
                    // both while loading and on error.
                    override(DensityUtil.dpToPx(40f), DensityUtil.dpToPx(40f))
                    placeholderResId = R.drawable.im_default_avatar
                    errorResId = R.drawable.im_default_avatar
                }.build()
            )

            // A new listener is set on every bind, so the uid it sends always comes from the
            // message bound last.
            ivAvatar.setOnClickListener(object : View.OnClickListener {

                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    // The uid extra is the sending user's fromId, taken from the message captured
                    // in this bind.
                    ARouter.getInstance().build("/user/userInfo")
                        .withString("uid", chatMessage.fromId)
                        .navigation()
                    // The click is reported to analytics after navigation has started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })

            setText(R.id.chat_text, content.message)
        }
    }
}
