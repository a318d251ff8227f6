/*
 * Builds chat row models and handles taps on them, reading and writing messages through the
 * activity-scoped ChatViewModel. Row models are created by reflection from ChatItemRegistry, keyed
 * by message type. Child clicks resend failed messages, open a gallery of the image messages, or
 * toggle voice playback. Voice playback shares static state in AudioPlayerStateListener with
 * ChatListFragment. Each playVoice call replaces stateCallback with one bound to its own message,
 * so state 7 chains to the next unread received voice through playNext.
 */
package com.dorvinia.cylavik.kit.base.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MessageStatus
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.model.IM5ImageMessage
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.cylavik.kit.base.chat.viewholder.UnKnownItem
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils
import com.dorvinia.cylavik.kit.base.viewmodel.ChatViewModel
import com.dorvinia.cylavik.kit.base.voice.SensorChangedManager
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import core.base.app.ui.list.adapter.delegate.BaseItemDelegate
import core.base.app.ui.list.adapter.delegate.BaseItemModel
import app.chat.audio.AudioPlayerStateListener
import app.chat.item.ChatItemRegistry
import app.message.image.ImageMessageContent
import app.audio.player.AudioPlayer
import app.text.AppUtils2
import java.io.File

class DefaultItemDelegate(val activity: FragmentActivity) :
    BaseItemDelegate<ChatMessage>() {


    /**
     * ViewModelProvider keyed on the activity returns one ChatViewModel per activity, so getList
     * and updateMessage here act on the list shared across that activity.
     */
    val viewModel: ChatViewModel = ViewModelProvider(activity).get(ChatViewModel::class.java)

    override fun onCreateItemModel(
        parent: ViewGroup?,
        msgType: Int
    ): BaseItemModel<ChatMessage> {
        // A registered class needs a public (ViewGroup, int) constructor, or getConstructor throws
        // NoSuchMethodException. An unregistered type or a null result falls back to UnKnownItem.
        val clazz = ChatItemRegistry.modelClasses[msgType]
        val container: BaseChatItemModel? = if (clazz != null) {
            clazz.getConstructor(ViewGroup::class.java, Int::class.java).newInstance(parent, msgType) as BaseChatItemModel?
        } else {
            UnKnownItem(parent, msgType)
        }
        return container ?: UnKnownItem(parent, msgType)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val list: MutableList<ChatMessage> = viewModel.getList()

        if (list.isNullOrEmpty()) {
            return
        }

        when (view?.id) {
            R.id.icon_status -> {
                val message: IMessage = list[position].data
                // Only FAILED messages are resent. The status is set to SENDING after the resend
                // call and written back at the same position through updateMessage.
                if (message.status == MessageStatus.FAILED) {
                    SendMessageUtils.resendMessage(list[position])
                    message.status = MessageStatus.SENDING
                    viewModel.updateMessage(position, list[position])
                }
            }
            R.id.chat_image -> {
                openPreview(list, position, view.context)
            }
            R.id.chat_voice -> {
                playVoice(list[position], position)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        viewModel.closeSoftwareLiveData.value = true
    }

    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int): Boolean {
        return false
    }

    private fun openPreview(list: MutableList<ChatMessage>, start: Int, context: Context) {
        var index = 0
        val messages: ArrayList<ImageInfo> = ArrayList()
        // The preview index counts image messages only. For types [1, 3, 1, 3] and start 3, one
        // image has already been collected when i is 3, so index is 1. If start is not an image,
        // index stays 0.
        list.forEachIndexed{  i: Int,message: ChatMessage ->
            // 3 为图片消息
            if (message.msgType == 3) {
                val content = message.content as IM5ImageMessage
                val image = ImageInfo()
                // The thumbnail prefers the local file, then thumbUrl, then remoteUrl. The
                // original prefers remoteUrl and otherwise reuses the thumbnail, or an empty
                // string.
                image.thumbnailUrl =
                    if (!content.localPath.isNullOrEmpty()) {
                        content.localPath
                    } else if (!content.thumbUrl.isNullOrEmpty()) {
                        content.thumbUrl
                    } else {
                        content.remoteUrl
                    }

                if (start == i) {
                    index = messages.size
                }

                image.originUrl =
                    if (!content.remoteUrl.isNullOrEmpty()) {
                        content.remoteUrl
                    } else {
                        image.thumbnailUrl ?: ""
                    }

                messages.add(image)
            }
        }

        ImagePreview.getInstance()
            .setContext(context)
            .setIndex(index)
            .setImageInfoList(messages)
            .setShowDownButton(false)
            .setLoadStrategy(ImagePreview.LoadStrategy.NetworkAuto)
            .start()
    }

    /**
     * 播放语音
     * @param message
     */
    private fun playVoice(message: ChatMessage, index: Int) {
        // Returns unless content is ImageMessageContent, whose localPath and remoteUrl supply the
        // audio source below.
        if (message.content !is ImageMessageContent) {
            return
        }


        val READING = 1
        val READED = 2

        val readStatus = (message.readStatus ?: 0)
        // Tapping a message whose readStatus is READING stops playback, fires the current callback
        // with 6 and marks the message READED without starting anything.
        if (readStatus == READING) {
            AudioPlayerStateListener.currentPath = null
            AudioPlayerStateListener.isPlaying = false
            AudioPlayer.getInstance().stop(true)
            AudioPlayerStateListener.stateCallback?.invoke(
                6, null
            )
            message.setLocalExtra("READ_STATUS", READED)
            viewModel.updateMessage(index, message)
            return
        }

        val content: ImageMessageContent = message.content as ImageMessageContent

        var path =
            if (content.localPath.isNullOrEmpty() || !File(content.localPath).exists()) {
                content.remoteUrl
            } else {
                AppUtils2.newBuilderWith("file://").append(content.localPath).toString()
            }
        val sensorChangedManager = SensorChangedManager.INSTANCE
        // If sensorManager is null, the safe call skips registration.
        sensorChangedManager.sensorManager?.registerListener(sensorChangedManager, sensorChangedManager.proximitySensor, 3)
        //设置 声音播放 状态监听器
        val playerState = AudioPlayer.getInstance().playerState

        // The contains check stops AudioPlayerStateListener.INSTANCE from being added again on
        // later plays.
        if (!playerState.listeners.contains(AudioPlayerStateListener.INSTANCE)) {
            playerState.listeners.add(AudioPlayerStateListener.INSTANCE)
        }

        //如果路径相同 则停止播放
        if (AudioPlayerStateListener.currentPath == path) {
            AudioPlayerStateListener.INSTANCE.stopPlayback()
        } else {
            if (AudioPlayerStateListener.isPlaying) {
                AudioPlayerStateListener.INSTANCE.stopPlayback()
            }
            AudioPlayer.getInstance().playTrack(path, "", 0, 0, true, null)
        }
        // currentPath and READING are written on both branches, including the one that only
        // stopped the same clip.
        AudioPlayerStateListener.currentPath = path
        message.setLocalExtra("READ_STATUS", READING)
        viewModel.updateMessage(index, message)

        // This replaces the single static callback, so only the message played last receives
        // states 6 and 7.
        AudioPlayerStateListener.stateCallback = { state, data ->
            when (state) {
                // 7 时继续播放下一条未读语音
                7 -> {
                    message.setLocalExtra("READ_STATUS", READED)
                    viewModel.updateMessage(index, message)
                    // If index is the last position, the range in playNext is empty and nothing
                    // more plays.
                    playNext(index + 1)
                }

                6 -> {
                    message.setLocalExtra("READ_STATUS", READED)
                    viewModel.updateMessage(index, message)
                }

            }
        }
    }

    private fun playNext(start: Int) {
        val list: MutableList<ChatMessage> = viewModel.getList()
        // The loop plays only the first match. readStatus must equal 0, so a null readStatus is
        // skipped here, while playVoice treats null as 0.
        for (index in start .. list.lastIndex) {
            val s = list[index]
            // 2 为语音消息
            if (s.data.messageDirection != MsgDirection.SEND
                && s.msgType == 2
                && s.readStatus == 0) {
                playVoice(s, index)
                return
            }
        }
    }
}
