/*
 * Shows a bottom popup with one wheel that offers three fixed housing labels. Confirm dismisses
 * the dialog and passes onConfirm the selected label and its 1-based position, while cancel only
 * dismisses. Both buttons share one listener class that tells them apart by an index, and views
 * come from a cache cleared in onDestroyView.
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

class HousePickerDialog : BaseBottomPopDialog() {

    /**
     * 点击确定回调.
     * @property 标签.
     * @property 所在列表位置(从1开始).
     */
    var onConfirm: ((String, Int) -> Unit)? = null

    private var viewCache: HashMap<Int, View?>? = null

    private val items = mutableListOf(
        "已购房",
        "未购房",
        "与父母同住",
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
        return inflater.inflate(R.layout.dialog_info_edit_house, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (getViewById(R.id.dialog_txt_title) as TextView).setText(R.string.user_info_edit_house_dialog_title)

        (getViewById(R.id.dialog_btn_ok) as TextView).also {
            // Index 0 makes HousePickerButtonListener run the confirm branch, and 1 the cancel
            // branch.
            it.setOnClickListener(HousePickerButtonListener(0, this@HousePickerDialog))
        }

        (getViewById(R.id.dialog_btn_cancel) as TextView).also {
            it.setOnClickListener(HousePickerButtonListener(1, this@HousePickerDialog))
        }

        (getViewById(R.id.dialog_user_edit_wheel) as WheelView).also {
            it.setCyclic(false)

            AppUtils2.setWheelAdapter(items.map { item -> item }, it)

            // Opens on the first label.
            it.currentItem = 0
        }
    }

    /**
     * owner is typed Any and cast back to HousePickerDialog on click, and this dialog only creates
     * listeners with index 0 or 1.
     */
    private class HousePickerButtonListener(private val index: Int, private val owner: Any) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    val dialog = owner as HousePickerDialog
                    dialog.dismiss()
                    // The wheel position indexes items directly and is reported plus one, so
                    // position 2 yields the third label with 3.
                    dialog.onConfirm?.invoke(dialog.items[(dialog.getViewById(R.id.dialog_user_edit_wheel) as WheelView).currentItem], (dialog.getViewById(R.id.dialog_user_edit_wheel) as WheelView).currentItem + 1)
                }

                1 -> {
                    (owner as HousePickerDialog).dismiss()
                }

                else -> throw NullPointerException()
            }
        }
    }

}
