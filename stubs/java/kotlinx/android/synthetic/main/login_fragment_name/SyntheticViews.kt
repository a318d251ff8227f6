// Stands in for the Kotlin Android Extensions' synthetic view properties of layout login_fragment_name.
package kotlinx.android.synthetic.main.login_fragment_name

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmero.login.R

val Fragment.login_edit_name: EditText
    get() = requireView().findViewById(R.id.login_edit_name)

val Fragment.login_btn_name_back: View
    get() = requireView().findViewById(R.id.login_btn_name_back)

val Fragment.login_btn_name_next: View
    get() = requireView().findViewById(R.id.login_btn_name_next)

val Fragment.login_name_tips: TextView
    get() = requireView().findViewById(R.id.login_name_tips)
