/*
 * Centered dialog that shows a title, a message and one text button per ActionInfo. It keeps the
 * base class's animation and Sensors tracking, but replaces the bottom placement with a 244dp-wide
 * centered window. Buttons are built in onCreateView from the actions list. Each click goes to an
 * ActionClickListener that gets this dialog and the tapped action.
 */
package com.velmero.common.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import app.block.dialog.ActionClickListener
import app.webview.util.DensityUtil
import com.velmero.common.R
import com.velmero.common.databinding.DialogActionBinding
import com.velmero.common.entity.ActionInfo

class ActionDialog constructor(
    private val title: String?,
    private val message: String?,
    private val actions: java.util.ArrayList<ActionInfo>
) :
    BaseBottomPopDialog() {
    private lateinit var viewBinding: DialogActionBinding
    /**
     * Set in onCreateView before any button is added. This one instance is shared by every button.
     */
    private lateinit var buttonLayoutParams: LinearLayout.LayoutParams

    override fun clearViewCache() {
        // nothing
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs after the base onStart, so this width, height and gravity are written after the
        // base class's bottom, full-width values.
        dialog?.window?.let { window ->
            window.attributes?.width = DensityUtil.dpToPx(244f)
            window.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes?.gravity = Gravity.CENTER
            window.setBackgroundDrawable(ColorDrawable(0))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_action, null, false)
        viewBinding = DialogActionBinding.bind(root)
        // Exactly two actions go side by side. Each has weight 1, so both take equal shares of the
        // row's spare width. Any other count, including 0, 1 or 3, stacks full-width buttons
        // vertically; zero actions leave the container empty.
        if (actions.size == 2) {
            viewBinding.btnContainer.orientation = LinearLayout.HORIZONTAL
            buttonLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            buttonLayoutParams.weight = 1.0f
        } else {
            viewBinding.btnContainer.orientation = LinearLayout.VERTICAL
            buttonLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        actions.forEach {
            val button = TextView(context)
            button.textSize = 14f
            button.gravity = Gravity.CENTER
            button.text = it.name
            // A button whose action is null or empty gets one color resource, and any other button
            // gets the dark theme color.
            button.setTextColor(
                button.resources.getColor(
                    if (it.action.isNullOrEmpty()) R.color.color_0c0c0c else R.color.color_theme_dark
                )
            )
            // Only vertical padding is set. Horizontally, each button's size comes from the layout
            // params chosen above.
            button.setPadding(0, DensityUtil.dpToPx(13f), 0, DensityUtil.dpToPx(13f))
            button.setOnClickListener(ActionClickListener(this, it))
            viewBinding.btnContainer.addView(button, buttonLayoutParams)
        }

        // A null or empty title falls back to a fixed default text. A null message is set as is.
        viewBinding.tvDialogTitle.text = if (title.isNullOrEmpty()) "提示" else title
        viewBinding.tvDialogContent.text = message
        return viewBinding.root
    }
}
