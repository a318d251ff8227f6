/*
 * Renders a system notice as rich text. The message's text segments are joined into one string,
 * and each segment adds underline, colour and clickable jump spans over its own character range
 * only. Messages from one fixed sender id get a bubble with a tappable avatar that opens that
 * sender's profile. All other messages get a plain gray background.
 */
package com.velmero.im.chat.viewholder

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.im.R
import com.velmero.im.entity.msgcontent.SystemContent
import com.velmero.im.entity.msgcontent.SystemContent.TextContent
import com.makeramen.roundedimageview.RoundedImageView
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils

import app.image.glide.ImageLoaderProvider
import app.misc.ActionRouter

class SystemItem(parent: ViewGroup, viewType: Int) : BaseChatItemModel(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_system
    }

    /**
     * Builds the spans for one segment over [start, end). For example, segments "ab" and "cde" get
     * ranges 0–2 and 2–5. As a side effect, it also updates the shared image view.
     */
    private fun getSpanEvent(content: TextContent, start: Int, end: Int): ArrayList<SpanEvent> {
        val result = ArrayList<SpanEvent>()
        if (content.underline) {
            result.add(SpanEvent(UnderlineSpan(), start, end))
        }
        content.jumpUrl?.let {
            val jumpSpan = JumpSpan(it)
            result.add(SpanEvent(jumpSpan, start, end))
        }
        content.color?.let {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // would abort the bind.
            result.add(SpanEvent(ForegroundColorSpan(Color.parseColor(it)), start, end))
        }

        val iv = getView<RoundedImageView>(R.id.iv_system_img)
        // Every segment overwrites this one image view, so with several segments only the last
        // segment's remoteUrl and size take effect.
        if (content.remoteUrl.isNullOrEmpty()) {
            iv.visibility = View.GONE
        } else {
            iv.visibility = View.VISIBLE
            iv.layoutParams.width = content.imageWidth
            iv.layoutParams.height = content.imageHeight
            ImageLoaderProvider.getInstance().loader.displayImageDefault(content.remoteUrl,
                    iv)
        }
        return result
    }

    private fun showTextContent(content: ArrayList<TextContent>) {
        val tv = getView<TextView>(R.id.tv_system_message)
        val strBuilder = StringBuilder()
        val spanEvents = ArrayList<SpanEvent>()
        for (item in content) {
            val start: Int = strBuilder.length
            strBuilder.append(item.text)
            spanEvents.addAll(getSpanEvent(item, start, strBuilder.length))
        }
        val span = SpannableString(strBuilder)
        for (item in spanEvents) {
            span.setSpan(item.what, item.start, item.end, item.flag)
        }
        // Without LinkMovementMethod, taps never reach the ClickableSpan, so JumpSpan.onClick
        // would not fire.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = span
    }

    override fun setData(chatMessage: ChatMessage?) {
        val msg = chatMessage?.content

        if (chatMessage != null && msg is SystemContent) {
            // Only this exact sender id gets the bubble and the clickable avatar. The else branch
            // hides both again, which is needed because the view is recycled.
            if (chatMessage.fromId == "123456789") {
                getView<View>(R.id.gray_bg).visibility = View.GONE
                getView<View>(R.id.bubble_bg).visibility = View.VISIBLE
                val avatar = getView<View>(R.id.iv_avatar)
                avatar.visibility = View.VISIBLE
                avatar.setOnClickListener {
                    ARouter.getInstance().build("/user/userInfo").withString("uid",
                            chatMessage.fromId).navigation()
                }
            } else {
                getView<View>(R.id.gray_bg).visibility = View.VISIBLE
                getView<View>(R.id.bubble_bg).visibility = View.GONE
                getView<View>(R.id.iv_avatar).visibility = View.GONE
            }

            ItemViewCommonUtils.handleCommonView(this, chatMessage, isSend = false)

            // A null text list leaves the TextView showing whatever the previous bind put there.
            msg.text?.let { showTextContent(it) }
        }
    }

    /**
     * Passes the segment's jump URL to ActionRouter when the linked text is tapped.
     */
    class JumpSpan(private val jumpUrl: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            ActionRouter.handleAction(jumpUrl)
        }
    }

    /**
     * Holds a span and its range until the full string exists. The default exclusive flag stops
     * the span from growing over text inserted at either edge.
     */
    data class SpanEvent(
            var what: Any?,
            var start: Int,
            val end: Int,
            var flag: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
