/*
 * Binds a received image message into a chat row. setData runs the shared time and avatar
 * handling, then setImage sizes the image view from the message's pixel dimensions and picks a
 * source. It prefers an existing local file, then a non-empty thumbnail URL, then the remote URL.
 * loadBitmap passes that source to the image loader, and when a thumbnail finishes it chains a
 * second load of the remote image. loadGeneration is shared by these steps: each bind raises it
 * and each load callback checks it, so a recycled row drops bitmaps meant for an earlier message.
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

open class ReceiveImageItem(parent: ViewGroup, viewType: Int) :
    BaseChatItemModel(parent, viewType) {
    /**
     * Raised once per setImage; a load whose captured value no longer matches belongs to an
     * earlier bind.
     */
    private var loadGeneration = 0

    private fun loadBitmap(url: String, onLoaded: (() -> Unit)?) {
        val generation = loadGeneration
        // The builder always ends with isCropped false, whatever it started as, before
        // centerCrop() is applied.
        ImageLoaderProvider.getInstance().loader.loadImage(url, ImageLoaderOptions.Builder().apply {
            hasCornerRadius = true
            if (isCropped) {
                isCropped = false
            }
            centerCrop()
        }.build(), object : ImageLoadingListener  {
            override fun onResourceReady(
                imageUrl: String,
                view: View?,
                bitmap: Bitmap?
            ) {
                // A mismatch means the row was rebound while this load ran, so both the bitmap and
                // any chained remote load are dropped.
                if (generation != loadGeneration) {
                    return
                }
                setImageBitmap(R.id.chat_image, bitmap)
                onLoaded?.invoke()
            }

            // Failures are ignored, so the view keeps the null drawable set in setImage and no
            // remote load follows.
            override fun onException(imageUrl: String, view: View?, e: java.lang.Exception) {
            }
        })
    }

    private fun addListener() {
        addOnClickListener(R.id.chat_image)
        addOnClickListener(R.id.iv_avatar)
    }

    private fun calcSize(imageMessage: IM5ImageMessage) {
        val imageWidth = imageMessage.imageWidth
        val imageHeight = imageMessage.imageHeight
        val maxSize = DensityUtil.dpToPx(140f)
        val imageView = getView<RoundedImageView>(R.id.chat_image)
        // The branch taken divides by the larger side, which is above maxSize and so never zero.
        // With maxSize 420 px, 1000×500 becomes 420×210 and 300×600 becomes 210×420. A square
        // image takes the else branch and gets maxSize on both sides.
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
            // An image within maxSize on both sides keeps its own pixel size, so 200×100 stays
            // 200×100.
            imageView.layoutParams.width = imageWidth
            imageView.layoutParams.height = imageHeight
        }
    }

    private fun setImage(imageMessage: IM5ImageMessage) {
        // This must come before any load so that callbacks from the previous bind fail their
        // generation check. Clearing the drawable keeps the old picture from showing meanwhile.
        loadGeneration++
        getView<ImageView>(R.id.chat_image).setImageDrawable(null)
        // 计算缩略图宽高
        calcSize(imageMessage)
        var path = if (imageMessage.localPath.isNullOrEmpty() || !File(imageMessage.localPath).exists()) {
            imageMessage.thumbUrl.takeUnless { it.isNullOrEmpty() } ?: imageMessage.remoteUrl
        } else {
            imageMessage.localPath
        }
        // The chained load only runs when path is the thumbnail URL, which means there was no
        // usable local file and thumbUrl was non-empty. It captures the same generation, so a
        // rebind cancels it too.
        loadBitmap(path) {
            // 在线缩略图加载完成后再加载原图
            if (path == imageMessage.thumbUrl) {
                loadBitmap(imageMessage.remoteUrl, null)
            }
        }
    }

    override fun setData(chatMessage: ChatMessage) {
        (chatMessage.content as? IM5ImageMessage)?.let { imageMessage ->
            // 处理时间显示展示头像等信息
            ItemViewCommonUtils.handleCommonView(this, chatMessage, isSend = false)
            setImage(imageMessage)
            // Runs on every bind and registers both the image and the avatar for clicks.
            addListener()
        }
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_receive_image
    }
}
