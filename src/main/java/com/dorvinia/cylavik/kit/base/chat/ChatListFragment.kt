/*
 * Hosts the chat list screen. It inflates FragmentChatListBinding in onCreateView and passes that
 * binding, with itself, to a ChatListImpl presenter. On pause with that presenter, it resets the
 * shared AudioPlayerStateListener state and stops the AudioPlayer, so a voice clip started from
 * the list stops playing.
 */
package com.dorvinia.cylavik.kit.base.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvinia.cylavik.kit.base.base.BaseFragment
import com.dorvinia.cylavik.kit.base.chat.presenter.ChatListImpl
import com.dorvinia.cylavik.kit.base.databinding.FragmentChatListBinding
import app.chat.presenter.base.PageLifecycle
import app.chat.audio.AudioPlayerStateListener
import app.audio.player.AudioPlayer

class ChatListFragment : BaseFragment() {

    lateinit var viewBinding: FragmentChatListBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = FragmentChatListBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun clearViews() {
    }

    override fun onPause() {
        super.onPause()
        // Clearing currentPath means a later tap on the same clip starts playback, because
        // playVoice only treats a matching currentPath as a stop. The callback then gets 6, which
        // the callback set in DefaultItemDelegate.playVoice handles by marking its message read.
        if (presenter is ChatListImpl) {
            AudioPlayerStateListener.currentPath = null
            AudioPlayerStateListener.isPlaying = false
            AudioPlayer.getInstance().stop(true)
            AudioPlayerStateListener.stateCallback?.invoke(
                6, null
            )
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Reads viewBinding, so this must run only after onCreateView has assigned it; before that,
     * the lateinit property throws UninitializedPropertyAccessException.
     */
    override fun createPresenter(): PageLifecycle = ChatListImpl(viewBinding, this)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
