/*
 * Lets the user pick a whole-number weight on a non-cyclic wheel and passes it to onWeightSelected
 * when OK is tapped. The wheel labels and the returned values come from the same weights list in
 * the same order, so a wheel position indexes straight into that list.
 */
package com.velmero.user.userinfo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.text.AppUtils2
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.user.R
import kotlinx.android.synthetic.main.dialog_info_edit_weight_picker.*

/**
 * 体重选择弹框
 */
class WeightPickerDialog : BaseBottomPopDialog() {

    /** 体重选择回调 */
    var onWeightSelected: ((Int) -> Unit)? = null

    // 66 values, 35 through 100 inclusive.
    private val weights: List<Int> = (35..100).toList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_info_edit_weight_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog_txt_title.setText(R.string.user_info_edit_weight_dialog_title)
        dialog_btn_ok.setOnClickListener {
            dismiss()
            // Reads the wheel after dismiss; if onWeightSelected is null the choice is dropped.
            onWeightSelected?.invoke(weights[dialog_user_edit_wheel.currentItem])
        }
        dialog_btn_cancel.setOnClickListener {
            dismiss()
        }
        dialog_user_edit_wheel.setCyclic(false)
        val data: MutableList<String> = ArrayList(weights.map { "${it}kg" })
        AppUtils2.setWheelAdapter(data, dialog_user_edit_wheel)
        // The wheel starts at index 66 / 2 = 33, which is 68kg.
        dialog_user_edit_wheel.currentItem = weights.size / 2
    }
}
