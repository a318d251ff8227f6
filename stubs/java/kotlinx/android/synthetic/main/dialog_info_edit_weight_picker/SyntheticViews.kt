// Stands in for the Kotlin Android Extensions' synthetic view properties of layout dialog_info_edit_weight_picker.
package kotlinx.android.synthetic.main.dialog_info_edit_weight_picker

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmero.common.ui.widget.wheelview.WheelView
import com.velmero.user.R

val Fragment.dialog_txt_title: TextView
    get() = requireView().findViewById(R.id.dialog_txt_title)

val Fragment.dialog_btn_ok: View
    get() = requireView().findViewById(R.id.dialog_btn_ok)

val Fragment.dialog_btn_cancel: View
    get() = requireView().findViewById(R.id.dialog_btn_cancel)

val Fragment.dialog_user_edit_wheel: WheelView
    get() = requireView().findViewById(R.id.dialog_user_edit_wheel)
