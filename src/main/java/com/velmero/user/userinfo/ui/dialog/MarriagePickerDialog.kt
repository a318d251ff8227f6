/*
 * Shows a bottom popup with one wheel that offers four fixed marital status labels. Confirm
 * dismisses the dialog and passes onConfirm the selected label and its 1-based position, while
 * cancel only dismisses. Both buttons share a listener class that tells them apart by an index,
 * and views are found through a cache that is emptied in onDestroyView.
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

class MarriagePickerDialog : BaseBottomPopDialog() {

    /**
     * 点击确定回调.
     * @property 标签.
     * @property 所选项的位置(从1开始).
     */
    var onConfirm: ((String, Int) -> Unit)? = null

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The 1-based position reported on confirm follows this order.
     */
    private val items = mutableListOf(
        "单身",
        "离异",
        "丧偶",
        "保密",
    )

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A miss searches the root view and stores the result, and with no view it returns null
     * without storing anything.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_info_edit_marriage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (getViewById(R.id.dialog_txt_title) as TextView).setText(R.string.user_info_edit_marriage_dialog_title)
        (getViewById(R.id.dialog_btn_ok) as TextView).setOnClickListener(MarriagePickerButtonListener(0, this@MarriagePickerDialog))
        (getViewById(R.id.dialog_btn_cancel) as TextView).setOnClickListener(MarriagePickerButtonListener(1, this@MarriagePickerDialog))
        (getViewById(R.id.dialog_user_edit_wheel) as WheelView).setCyclic(false)
        AppUtils2.setWheelAdapter(items.map { it }, getViewById(R.id.dialog_user_edit_wheel) as WheelView)
        (getViewById(R.id.dialog_user_edit_wheel) as WheelView).currentItem = 0
    }

    /**
     * Index 0 confirms and 1 cancels, and owner is typed Any and cast back to MarriagePickerDialog
     * on click.
     */
    private class MarriagePickerButtonListener(private val index: Int, private val owner: Any) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    val dialog = owner as MarriagePickerDialog
                    dialog.dismiss()
                    // Reports the label and the wheel position plus one, so position 3 gives the
                    // fourth label with 4.
                    dialog.onConfirm?.invoke(dialog.items[(dialog.getViewById(R.id.dialog_user_edit_wheel) as WheelView).currentItem], (dialog.getViewById(R.id.dialog_user_edit_wheel) as WheelView).currentItem + 1)
                }

                1 -> {
                    (owner as MarriagePickerDialog).dismiss()
                }

                else -> throw NullPointerException()
            }
        }
    }

}
