/*
 * Hosts the chat input bar. onCreateView inflates the binding, and createPresenter builds a
 * ChatInputPresenter from it. viewBinding is lateinit, so reading it in createPresenter before
 * onCreateView has run throws. onCreate subscribes a TargetIdObserver to the activity-scoped
 * ChatViewModel's target id. onActivityResult turns a picked or captured photo into a file path
 * and passes it to the presenter to send.
 */
package com.dorvinia.cylavik.kit.bottom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.chat.input.observer.TargetIdObserver
import app.chat.input.presenter.ChatInputPresenter
import app.chat.photo.FilePathUtils
import app.chat.photo.PhotoPathHolder
import app.chat.presenter.base.PageLifecycle
import com.dorvinia.cylavik.kit.base.base.BaseFragment
import com.dorvinia.cylavik.kit.base.viewmodel.ChatViewModel
import com.dorvinia.cylavik.kit.databinding.FragmentBottomInputBinding

open class BottomInputFragment : BaseFragment() {

    lateinit var viewBinding: FragmentBottomInputBinding
    var peerId: String = ""

    override fun createPresenter(): PageLifecycle {
        return ChatInputPresenter(this, viewBinding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Scoping to the activity gives every fragment of that activity the same
            // ChatViewModel, and with it the same target id.
            val chatViewModel = ViewModelProvider(it).get(ChatViewModel::class.java)
            // The fragment is the lifecycle owner, so this observer outlives the fragment's view
            // and stays until the fragment is destroyed.
            chatViewModel.targetIdLiveData.observe(this, TargetIdObserver<String>(this))

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        viewBinding = FragmentBottomInputBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun clearViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This cast assumes the presenter came from createPresenter. Any other presenter type
        // throws ClassCastException.
        val presenter = presenter as ChatInputPresenter
        // Cancelled or failed results fall through without sending anything.
        if (resultCode == Activity.RESULT_OK) {
            var photoPath: String? = null
            when {
                // 100: the image was written to the stored photo path
                requestCode == 100 -> {
                    photoPath = PhotoPathHolder.photoPath
                }
                // 101: the image comes back as a content uri
                requestCode == 101 && data != null -> {
                    // A result with no uri leaves photoPath null, so nothing is sent.
                    photoPath = data.data?.let {
                        // requireContext throws if the presenter's fragment is no longer attached.
                        val context = presenter.baseFragment.requireContext()
                        FilePathUtils.getPath(context, it)

                    }
                }
            }
            // A path is sent only when it is non-null. Other request codes, or 101 with null data,
            // match no branch and leave it null.
            photoPath?.run {
                presenter.sendLocalImage(this)
            }

        }

    }
}
