/*
 * A bottom pop-up dialog that shows a list of theme strings on a wheel and, when OK is pressed,
 * hands the selected string to onThemeSelected. The list enters through the secondary constructor
 * and is stored in the fragment arguments. It is read back through the themes property, so the
 * wheel adapter and the OK handler index the same list. Both buttons share one listener class,
 * told apart by an int code.
 */
package com.velmero.blind.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.text.AppUtils2
import com.velmero.blind.R
import com.velmero.common.ui.dialog.BaseBottomPopDialog
import com.velmero.common.ui.widget.wheelview.WheelView

class ThemePickerDialog() : BaseBottomPopDialog() {
    /** The themes are kept in the arguments, which a dialog rebuilt by the system gets back. */
    constructor(themes: List<String>) : this() {
        arguments = Bundle().apply { putStringArrayList("themes", ArrayList(themes)) }
    }

    /**
     * The list is read from the arguments on every access rather than cached. A missing list
     * becomes empty, and requireArguments throws if no arguments were ever set.
     */
    private val themes: List<String> get() = requireArguments().getStringArrayList("themes").orEmpty()

    /**
     * This is a plain field and is not saved in the arguments, so a dialog rebuilt by the system
     * has it null and OK then only dismisses.
     */
    var onThemeSelected: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_blind_info_theme_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.dialog_txt_title).setText(R.string.label_blind_theme_select)
        requireView().findViewById<TextView>(R.id.dialog_btn_ok).setOnClickListener(ThemeButtonListener(ThemePickerDialog.ThemeButtonListener.OK, this))
        requireView().findViewById<TextView>(R.id.dialog_btn_cancel).setOnClickListener(ThemePickerDialog.ThemeButtonListener(ThemePickerDialog.ThemeButtonListener.CANCEL, this))
        // The wheel is not cyclic, so scrolling stops at the first and last theme. Selection
        // starts at index 0.
        requireView().findViewById<WheelView>(R.id.dialog_theme_wheel).setCyclic(false)
        AppUtils2.setWheelAdapter(themes.map { it }, requireView().findViewById<WheelView>(R.id.dialog_theme_wheel))
        requireView().findViewById<WheelView>(R.id.dialog_theme_wheel).currentItem = 0
    }

    private class ThemeButtonListener(private val which: Int, private val md: ThemePickerDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            when (which) {
                OK -> {
                    md.dismiss()
                    // The wheel's current item is an index into the adapter built from the same
                    // themes list, so it maps straight back to the string shown.
                    md.onThemeSelected?.run {
                        invoke(
                            md.themes[md.requireView().findViewById<WheelView>(R.id.dialog_theme_wheel).currentItem]
                        )
                    }
                }
                CANCEL -> md.dismiss()
            }
        }

        /**
         * The codes only tell the two buttons apart; any other value makes onClick do nothing.
         */
        companion object {
            const val OK = 0
            const val CANCEL = 1
        }
    }
}
