/*
 * Shows a centered dialog that displays one string passed at construction and closes from its back
 * icon. The string is stored in the arguments and read in onViewCreated into the content text.
 * onStart changes only the window's gravity.
 */
package com.velmero.im.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.im.databinding.DialogOpenEnvelopBinding

class OpenEnvelopDialog(): BaseBottomPopDialog() {
    /** The number is kept in the arguments, which a dialog rebuilt by the system gets back. */
    constructor(number: String) : this() {
        arguments = Bundle().apply { putString("number", number) }
    }

    /**
     * A missing value reads as an empty string, shown as blank text.
     */
    private val number: String get() = requireArguments().getString("number", "")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DialogOpenEnvelopBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Width and height are left untouched here.
        dialog?.window?.attributes?.gravity = Gravity.CENTER

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebinds the inflated view, since the binding from onCreateView is not kept.
        val binding = DialogOpenEnvelopBinding.bind(view)
        binding.tvContent.text = number
        binding.ivBack.setOnClickListener {
            dismiss()
        }
    }
}
