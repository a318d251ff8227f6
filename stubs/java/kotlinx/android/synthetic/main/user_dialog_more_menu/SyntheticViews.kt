// Stands in for the Kotlin Android Extensions' synthetic view properties of layout user_dialog_more_menu.
package kotlinx.android.synthetic.main.user_dialog_more_menu

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmero.user.R

val Fragment.dialog_btn_block: TextView
    get() = requireView().findViewById(R.id.dialog_btn_block)

val Fragment.dialog_btn_cancel: View
    get() = requireView().findViewById(R.id.dialog_btn_cancel)

val Fragment.dialog_btn_report: View
    get() = requireView().findViewById(R.id.dialog_btn_report)
