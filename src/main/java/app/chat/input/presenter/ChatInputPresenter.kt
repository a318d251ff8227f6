/*
 * Drives the chat input bar. It tracks the conversation id published through the activity-wide
 * ChatViewModel, shows the send button only while the text is not blank, and connects the dynamic
 * emoji keyboard and the edit text to the ValnezoStore SDK. Text, local image, image emoji and
 * sticker messages all go out as private conversation messages through SendMessageUtils, addressed
 * to targetId. onResume registers the observers and the store views. onPause installs the click
 * listeners, the focus listener and the store send listener. onDestroy hides the emoji keyboard
 * and removes the text watcher.
 */
package app.chat.input.presenter

import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.chat.presenter.base.PageLifecycle
import app.chat.presenter.base.Releasable
import com.valnezo.sdk.model.DTImage
import com.valnezo.store.ValnezoStore
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener
import com.valnezo.store.visible.messaging.DTStoreSticker
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.dorvinia.cylavik.kit.R
import com.dorvinia.cylavik.kit.base.base.BaseFragment
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils
import com.dorvinia.cylavik.kit.base.viewmodel.ChatViewModel
import com.dorvinia.cylavik.kit.bean.messageContent.EmojiMsgContent
import com.dorvinia.cylavik.kit.databinding.FragmentBottomInputBinding

/**
 * 聊天输入框处理器。
 * 处理逻辑包括：初始化StoreSDK、发送文本消息、图片消息、动态表情消息、语音消息、选择图片等
 */
class ChatInputPresenter(
    val baseFragment: BaseFragment,
    val binding: FragmentBottomInputBinding
) : PageLifecycle, ChatInputView {

    /**
     * Stays empty until targetIdLiveData emits. Every send path reads it at the moment of sending:
     * text through InputClickListener, emoji, sticker and local image.
     */
    var targetId = ""

    val helper = ReleasableChatPresenter(this)

    override fun getReleasable(): Releasable = helper

    /**
     * Comes from the activity's ViewModelProvider, so fragments of the same activity share this
     * instance; that is how the target id and the close-keyboard signal reach this presenter.
     */
    val chatViewModel: ChatViewModel
    val textWatcher: TextWatcher

    init {
        chatViewModel = ViewModelProvider(baseFragment.requireActivity()).get(ChatViewModel::class.java)

        textWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Blank covers null, empty or whitespace-only text. For example, "  " gives GONE
                // and "hi" gives VISIBLE.
                binding.tvSend.visibility = if (s.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onResume() {

        // Both observers are bound to viewLifecycleOwner, so they stop delivering once the
        // fragment's view is destroyed.
        baseFragment.activity?.let {
            // 会话targetId
            chatViewModel.targetIdLiveData.observe(baseFragment.viewLifecycleOwner, Observer<String> { newTargetId ->
                targetId = newTargetId
                // The record layout gets the same id, so voice input targets the same
                // conversation.
                binding.layoutStartRecord.targetId = newTargetId
            })
            // 是否需要隐藏键盘，动态表情键盘的关闭
            chatViewModel.closeSoftwareLiveData.observe(baseFragment.viewLifecycleOwner, Observer<Boolean> { closeSoftware ->
                if (closeSoftware) {
                    // Deselecting the emoji icon keeps its state matched to the hidden emoji
                    // keyboard, so the next tap on it (index 2) opens the keyboard again.
                    binding.iconEmoji.isSelected = false
                    binding.dtKeyboard.hideKeyboard()
                    baseFragment.hideKeyboard()
                }
            })
        }

        // 以下是初始化动态表情库，能力包括发送表情、搜索表情等
        binding.dtKeyboard.setInTransition(true)
        binding.etContent.setHighlightColor(baseFragment.resources.getColor(R.color.color_theme_dark))
        binding.etContent.setUnicodeEmojiSpanSizeRatio(1.5f)
        // The keyboard and edit text are registered on the ValnezoStore object itself rather than
        // on this presenter.
        ValnezoStore.setKeyboard(binding.dtKeyboard)
        ValnezoStore.setEditText(binding.etContent)
        ValnezoStore.setupSearchPopupAboveView(binding.root, binding.etContent)
    }

    override fun onPause() {
        // binding部分的按键事件
        binding.iconAlbum.setOnClickListener(InputClickListener(0, this))
        // Each index selects a branch in InputClickListener: 0 album, 1 send, 2 emoji keyboard, 3
        // voice.
        binding.tvSend.setOnClickListener(InputClickListener(1, this))
        binding.etContent.addTextChangedListener(textWatcher)
        // On gaining focus, the emoji keyboard closes and its icon is deselected, so the soft
        // keyboard and the emoji keyboard are not shown together. On losing focus, the soft
        // keyboard is hidden.
        binding.etContent.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.dtKeyboard.hideKeyboard()
                binding.iconEmoji.isSelected = false
            } else {
                baseFragment.hideKeyboard()
            }
        }
        binding.iconEmoji.setOnClickListener(InputClickListener(2, this))

        // 设置动态表情监听器：发送图片和动态表情
        ValnezoStore.setSendMessageListener(object : DTStoreSendMessageListener {
            // A null image is ignored and nothing is sent.
            override fun onSendDTImage(image: DTImage?) {
                if (image != null) {
                    SendMessageUtils.sendMessage(
                        IM5ConversationType.PRIVATE,
                        targetId,
                        EmojiMsgContent(
                            image.id,
                            image.width,
                            image.height
                        ).also {
                            // emojiType 2 marks an image emoji, and the sticker path uses 1.
                            it.emojiType = 2
                            it.imageUrl = image.image
                            it.imageId = image.id
                            it.width = image.width
                            it.height = image.height
                        })
                }
            }

            override fun onSendSticker(sticker: DTStoreSticker) {
                // The sticker text is wrapped in brackets, so "smile" becomes "[smile]". The
                // sticker code travels in emojiCode.
                SendMessageUtils.sendMessage(
                    IM5ConversationType.PRIVATE,
                    targetId,
                    EmojiMsgContent(
                        StringBuilder().append('[')
                            .append(sticker.text)
                            .append(']').toString()
                    ).also {
                        it.emojiType = 1
                        it.emojiCode = sticker.code
                    })
            }
        })

        binding.iconVoice.setOnClickListener(InputClickListener(3, this))
    }

    /**
     * 发送本地图片消息
     */
    fun sendLocalImage(path: String) {
        // The bitmap is decoded only to read the width and height sent with the path, and it is
        // recycled right after the send call.
        val bitmap = BitmapFactory.decodeFile(path)
        SendMessageUtils.sendImageMessage(
            IM5ConversationType.PRIVATE,
            targetId, path, bitmap.width, bitmap.height
        )
        bitmap.recycle()
    }

    /**
     * Removes the watcher that onPause added.
     */
    override fun onDestroy() {
        binding.dtKeyboard.hideKeyboard()
        binding.etContent.removeTextChangedListener(textWatcher)
    }

}
