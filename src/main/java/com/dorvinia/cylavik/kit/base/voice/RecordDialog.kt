/*
 * Shows a bottom-sheet recorder for a private chat and turns a finished recording into a voice
 * message to the stored target. onCreateView builds a RecordView whose listener closes the dialog
 * on stop or cancel. On stop it checks the duration and the file before calling SendMessageUtils,
 * and on dismissal the view is reset for the next use.
 */
package com.dorvinia.cylavik.kit.base.voice

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.util.AppContext
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.dorvinia.cylavik.kit.base.base.BaseBottomDialogFragment
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils
import com.dorvinia.cylavik.kit.base.widget.RecordView
import java.io.File

class RecordDialog() : BaseBottomDialogFragment() {
    /** The chat's target is kept in the arguments, which a dialog rebuilt by the system gets back. */
    constructor(targetId: String) : this() {
        arguments = Bundle().apply { putString("targetId", targetId) }
    }

    /**
     * Read from the arguments set by the secondary constructor, falling back to an empty string
     * when the dialog was created without one.
     */
    val targetId: String get() = requireArguments().getString("targetId", "")
    var recordView: RecordView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no attached context, no view is built and null is returned.
        context?.let {
            recordView = RecordView(it).apply {
                onRecordListener = object : RecordView.OnRecordListener {
                    override fun onStopped(duration: Int, file: String) {
                        dismiss()
                        // A duration of 0 shows a too-short toast and sends nothing. A missing or
                        // zero-byte file shows a file-error toast instead.
                        if (duration < 1) {
                            Toast.makeText(AppContext.context, "录音时长太短", Toast.LENGTH_SHORT).show()
                        } else if (File(file).length() > 0) {
                            if (file.isNotEmpty())
                                SendMessageUtils.sendVoiceMessage(IM5ConversationType.PRIVATE, targetId, file, duration)
                        } else {
                            Toast.makeText(AppContext.context, "文件异常", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onCancel() {
                        dismiss()
                    }
                }
            }

        }
        return recordView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        recordView?.resetState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearViews() {
    }
}
