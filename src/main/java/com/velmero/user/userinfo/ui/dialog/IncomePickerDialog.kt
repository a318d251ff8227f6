/*
 * Shows a bottom popup with one wheel whose labels come from the caller as a string list kept in
 * the fragment arguments. The wheel opens on the middle entry. Confirm dismisses the dialog and
 * passes the selected label to onConfirm, while cancel only dismisses. A shared listener class
 * tells the two buttons apart by an index, and views come from a cache cleared when the view is
 * destroyed.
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

class IncomePickerDialog() : BaseBottomPopDialog() {
    /** The labels are kept in the arguments, which a dialog rebuilt by the system gets back. */
    constructor(data: List<String>) : this() {
        arguments = Bundle().apply { putStringArrayList("data", ArrayList(data)) }
    }

    /**
     * 点击确定回调.
     */
    var onConfirm: ((String) -> Unit)? = null

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Re-read from the arguments on each access, and a missing list gives an empty one.
     * requireArguments throws when there are no arguments at all.
     */
    private val items: List<String> get() = requireArguments().getStringArrayList("data").orEmpty()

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
        return inflater.inflate(R.layout.dialog_info_edit_income, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (getViewById(R.id.dialog_txt_title) as TextView).setText(R.string.user_info_edit_income_dialog_title)
        (getViewById(R.id.dialog_btn_ok) as TextView).setOnClickListener(IncomePickerButtonListener(0, this@IncomePickerDialog))
        (getViewById(R.id.dialog_btn_cancel) as TextView).setOnClickListener(IncomePickerButtonListener(1, this@IncomePickerDialog))
        (getViewById(R.id.dialog_user_edit_wheel) as WheelView).setCyclic(false)
        AppUtils2.setWheelAdapter(items.map { it.toString() }, getViewById(R.id.dialog_user_edit_wheel) as WheelView)
        (getViewById(R.id.dialog_user_edit_wheel) as WheelView).currentItem = items.size / 2
    }

    /**
     * Index 0 confirms and 1 cancels, and owner is cast back to IncomePickerDialog on click.
     */
    private class IncomePickerButtonListener(private val index: Int, private val owner: Any) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    val dialog = owner as IncomePickerDialog
                    dialog.dismiss()
                    // The label is read again from the arguments at the wheel position, so it
                    // comes from the same list the wheel was filled from.
                    dialog.onConfirm?.invoke(dialog.items[(dialog.getViewById(R.id.dialog_user_edit_wheel) as WheelView).currentItem])
                }

                1 -> {
                    (owner as IncomePickerDialog).dismiss()
                }

                else -> throw NullPointerException()
            }
        }
    }

}
