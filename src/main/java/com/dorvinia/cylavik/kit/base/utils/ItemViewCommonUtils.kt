/*
 * Binds the parts that sent and received chat rows share. It sets the time label, loads the
 * sender's avatar, and for sent rows sets the failure icon and the sending spinner. Avatar loads
 * go through AvatarLoadingListener, which ignores results that arrive after the row has been
 * rebound.
 */
package com.dorvinia.cylavik.kit.base.utils

import android.view.View
import android.widget.TextView

import com.zentezo.im5.sdk.message.MessageStatus
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import com.dorvinia.cylavik.library.ImageLoaderOptions

import app.chat.conversation2.ConversationUserCache
import app.chat.photo.TimeUtils
import app.chat.user.UserInfoHolder
import app.image.glide.ImageLoaderProvider
import app.ui.font.IconTypeface
import app.webview.util.DensityUtil

/**
 * item 布局 View 中的一些通用逻辑
 */
object ItemViewCommonUtils {
    fun handleCommonView(itemModel: BaseChatItemModel, data: ChatMessage, isSend: Boolean) {
        // A row with no message data is left as it is, so it keeps whatever an earlier bind set.
        val message = data.data ?: return

        itemModel.getView<TextView>(R.id.tv_time).let {
            it.text = TimeUtils.formatRelativeTime(message.createTime)
            // The time is always formatted, but getIsNeedShowTime alone decides whether it is
            // shown.
            it.visibility = if (data.getIsNeedShowTime()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Falls back to the current user's portrait when the sender is not cached
        val userInfo = ConversationUserCache.INSTANCE.users[data.fromId]
        val portrait = if (userInfo != null) {
            userInfo.portrait
        } else {
            UserInfoHolder.userInfo.portraitURL
        }
        ImageLoaderProvider.getInstance().loader.loadImage(
            portrait,
            ImageLoaderOptions.Builder().apply {
                // The request is for a 40dp square, turned into pixels for the screen density. The
                // default avatar is used both while loading and on error.
                override(DensityUtil.dpToPx(40f), DensityUtil.dpToPx(40f))
                placeholderResId = R.drawable.im_default_avatar
                errorResId = R.drawable.im_default_avatar
            }.build(),
            AvatarLoadingListener(itemModel, data, isSend)
        )

        // Only sent rows touch the status views. Each ?.let skips its block when getView returns
        // null.
        if (isSend) {
            itemModel.getView<IconFontTextView>(R.id.icon_status)?.let {
                it.typeface = IconTypeface.typeface
                it.layoutParams.width = DensityUtil.dpToPx(14f)
                it.layoutParams.height = DensityUtil.dpToPx(14f)
                // The icon shows only for FAILED and the spinner only for SENDING. Any other
                // status hides both.
                it.visibility = if (message.status == MessageStatus.FAILED) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Clicks on the status icon are registered through the item model on every bind.
                itemModel.addOnClickListener(R.id.icon_status)
            }
            itemModel.getView<View>(R.id.pb_loading)?.let {
                it.visibility = if (message.status == MessageStatus.SENDING) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }
}
