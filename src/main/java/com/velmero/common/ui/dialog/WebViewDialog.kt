/*
 * Shows a web page in a full-screen dialog. onCreate picks the full-screen style, and onStart
 * stretches the window to fill the screen. onViewCreated attaches the shared client, loads url and
 * makes the back icon dismiss the dialog. The binding is held only between onCreateView and
 * onDestroyView.
 */
package com.velmero.common.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.velmero.common.R
import com.velmero.common.databinding.DialogWebviewBinding

class WebViewDialog : BaseBottomPopDialog() {
    private var binding: DialogWebviewBinding? = null

    /**
     * Must be assigned before the view is created, because onViewCreated reads it and an unset
     * value throws.
     */
    lateinit var url: String

    val webViewClient = WebViewDialogClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the dialog attaches the returned root itself.
        val view = DialogWebviewBinding.inflate(inflater, null, false).apply {
            binding = this
        }
        return view.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the dialog from holding a destroyed view hierarchy.
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is created, so resizing waits until onStart.
        val window: Window? = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.webView?.setWebViewClient(webViewClient)
        binding?.webView?.loadPage(url)

        binding?.iconBack?.setOnClickListener {
            dismiss()
        }
    }
}
