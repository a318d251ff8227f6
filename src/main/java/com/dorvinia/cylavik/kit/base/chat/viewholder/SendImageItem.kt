/*
 * Binds a sent image message into a chat row. It sizes the view from the message dimensions, loads
 * an existing local file first, and otherwise loads the thumbnail URL or the remote URL. A
 * finished thumbnail chains a second load of the remote image. loadGeneration ties binds to their
 * load callbacks, so a recycled row ignores results meant for an earlier message. Unlike the
 * received row, only the image itself takes clicks.
 */
package com.dorvinia.cylavik.kit.base.chat.viewholder

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.image.glide.ImageLoaderProvider
import app.webview.util.DensityUtil
import com.zentezo.im5.sdk.message.model.IM5ImageMessage
import com.makeramen.roundedimageview.RoundedImageView
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.utils.ItemViewCommonUtils
import com.dorvinia.cylavik.library.ImageLoaderOptions
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener
import java.io.File
import kotlin.math.roundToInt

open class SendImageItem(parent: ViewGroup, viewType: Int) :
    BaseChatItemModel(parent, viewType) {
    /**
     * Raised on each setImage; each load captures it and ignores its own result once it has
     * changed.
     */
    private var loadGeneration = 0

    private fun loadBitmap(url: String, onLoaded: (() -> Unit)?) {
        val generation = loadGeneration
        // isCropped is always left false on this builder before centerCrop() is applied.
        ImageLoaderProvider.getInstance().loader.loadImage(url, ImageLoaderOptions.Builder().apply {
            hasCornerRadius = true
            if (isCropped) {
                isCropped = false
            }
            centerCrop()
        }.build(), object : ImageLoadingListener {
            override fun onResourceReady(
                imageUrl: String,
                view: View?,
                bitmap: Bitmap?
            ) {
                // Stops stale loads from a previous bind from painting over the current message or
                // starting its remote load.
                if (generation != loadGeneration) {
                    return
                }
                setImageBitmap(R.id.chat_image, bitmap)
                onLoaded?.invoke()
            }

            // A failed load does nothing, so the view stays empty after the reset in setImage.
            override fun onException(imageUrl: String, view: View?, e: java.lang.Exception) {
            }
        })
    }

    private fun addListener() {
        addOnClickListener(R.id.chat_image)
    }

    private fun calcSize(imageMessage: IM5ImageMessage) {
        val imageWidth = imageMessage.imageWidth
        val imageHeight = imageMessage.imageHeight
        val maxSize = DensityUtil.dpToPx(140f)
        val imageView = getView<RoundedImageView>(R.id.chat_image)
        // Scaling keeps the aspect ratio and divides by the larger side, which is above maxSize
        // and never zero. With maxSize 420 px, 840×210 becomes 420×105 and 500×1000 becomes
        // 210×420.
        if (imageMessage.imageWidth > maxSize || imageMessage.imageHeight > maxSize) {
            val layoutParams = imageView.layoutParams
            // 最大140*140
            if (imageWidth > imageHeight) {
                layoutParams.width = maxSize
                layoutParams.height = (imageHeight * (maxSize * 1f / imageWidth)).roundToInt()
            } else {
                layoutParams.width = (imageWidth * (maxSize * 1f / imageHeight)).roundToInt()
                layoutParams.height = maxSize
            }
            imageView.layoutParams = layoutParams
        } else {
            // An image no larger than maxSize on either side is shown at its own pixel size.
            imageView.layoutParams.width = imageWidth
            imageView.layoutParams.height = imageHeight
        }
    }

    private fun setImage(imageMessage: IM5ImageMessage) {
        // Raising the counter before loading invalidates every callback still pending from the
        // previous bind.
        loadGeneration++
        getView<ImageView>(R.id.chat_image).setImageDrawable(null)
        // 计算缩略图宽高
        calcSize(imageMessage)
        var path =
            if (imageMessage.localPath.isNullOrEmpty() || !File(imageMessage.localPath).exists()) {
                imageMessage.thumbUrl.takeUnless { it.isNullOrEmpty() } ?: imageMessage.remoteUrl
            } else {
                imageMessage.localPath
            }
        // The remote image is loaded after the thumbnail only when path is thumbUrl. Local files
        // and direct remote URLs load once.
        loadBitmap(path) {
            // 在线缩略图加载完成后再加载原图
            if (path == imageMessage.thumbUrl) {
                loadBitmap(imageMessage.remoteUrl, null)
            }
        }
    }

    override fun setData(chatMessage: ChatMessage) {
        (chatMessage.content as? IM5ImageMessage)?.let { imageMessage ->
            ItemViewCommonUtils.handleCommonView(this, chatMessage, isSend = true)
            setImage(imageMessage)
            addListener()
        }
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_send_image
    }
}
