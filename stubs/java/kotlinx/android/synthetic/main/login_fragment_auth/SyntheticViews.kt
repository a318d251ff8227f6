// Stands in for the Kotlin Android Extensions' synthetic view properties of layout login_fragment_auth.
package kotlinx.android.synthetic.main.login_fragment_auth

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmero.login.R

val Fragment.login_txv_verification_code_get: TextView
    get() = requireView().findViewById(R.id.login_txv_verification_code_get)

val Fragment.login_btn_auth: View
    get() = requireView().findViewById(R.id.login_btn_auth)

val Fragment.login_edit_phone: EditText
    get() = requireView().findViewById(R.id.login_edit_phone)

val Fragment.login_edit_verification: EditText
    get() = requireView().findViewById(R.id.login_edit_verification)

val Fragment.tv_show_service_protocol: View
    get() = requireView().findViewById(R.id.tv_show_service_protocol)

val Fragment.tv_show_privacy_protocol: View
    get() = requireView().findViewById(R.id.tv_show_privacy_protocol)
