/*
 * Ties a bitmap load to one chat message row. The constructor tags the row's avatar view with the
 * message. When a bitmap arrives, it is drawn only if that tag is still the same message object.
 */
package com.dorvinia.cylavik.kit.base.utils

import android.graphics.Bitmap
import android.view.View

import com.makeramen.roundedimageview.RoundedImageView
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener

/**
 * avatar 异步加载监听
 */
class AvatarLoadingListener(
    val itemModel: BaseChatItemModel,
    val chatMessage: ChatMessage,
    isSend: Boolean
) : ImageLoadingListener {
    init {
        itemModel.getView<RoundedImageView>(R.id.iv_avatar)
            .setTag(R.id.iv_avatar, chatMessage)
    }

    override fun onResourceReady(url: String?, view: View?, resource: Bitmap?) {
        val avatar = itemModel.getView<RoundedImageView>(R.id.iv_avatar)
        // This is an identity check. If the row was rebound, a newer listener has retagged the
        // view, so a late result for the old message is dropped.
        if (avatar.getTag(R.id.iv_avatar) !== chatMessage) {
            return
        }
        avatar.setImageBitmap(resource)
    }

    override fun onException(url: String?, view: View?, e: Exception?) {

    }

}
