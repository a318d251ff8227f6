/*
 * Shows a bottom dialog with one wheel of heights from 140 to 200 cm and passes the chosen value
 * to onHeightSelected. The OK and cancel buttons share HeightClickListener, and its flag picks
 * which action runs.
 */
package com.velmero.user.userinfo.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.text.AppUtils2
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.common.ui.widget.wheelview.WheelView
import com.velmero.user.R

/**
 * description: 身高wheel-dialog/value:140-200CM`
 */
class HeightPickerDialog : BaseBottomPopDialog() {

    /**
     * 61 values, so heights.size / 2 is index 30, the 170 entry.
     */
    val heights: List<Int> = (140..200).map { it }
    var onHeightSelected: ((Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_info_edit_height_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.dialog_txt_title)
            .setText(R.string.user_info_edit_height_dialog_title)
        requireView().findViewById<TextView>(R.id.dialog_btn_ok)
            .setOnClickListener(HeightClickListener(false,this))
        requireView().findViewById<TextView>(R.id.dialog_btn_cancel)
            .setOnClickListener(HeightClickListener(true,this))
        requireView().findViewById<WheelView>(R.id.dialog_user_edit_wheel)
            .run {
                setCyclic(false)
                // The labels are built from heights in the same order, so a wheel index maps
                // straight to a heights entry.
                AppUtils2.setWheelAdapter(heights.map { "${it}cm" }, this)
                //设置默认选中 170 cm
                setCurrentItem(heights.size / 2)
            }
    }

    /**
     * When type is true, the click only dismisses the dialog (cancel). When it is false, it
     * dismisses and then reports the selected height (OK).
     */
    class HeightClickListener(var type:Boolean, var dialog:HeightPickerDialog):View.OnClickListener{
        override fun onClick(v: View?) {
            if (type){
                dialog.dismiss()
            }else{
                dialog.dismiss()
                // Reports the number in cm without the label suffix, for example 170 and not
                // "170cm".
                dialog.onHeightSelected?.invoke(dialog.heights[
                        dialog.requireView().findViewById<WheelView>(R.id.dialog_user_edit_wheel)
                            .currentItem
                ])
            }
        }
    }
}
