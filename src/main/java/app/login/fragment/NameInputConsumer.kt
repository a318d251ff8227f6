/*
 * Handles the server reply to a name submission. The loading dialog is hidden first, whatever the
 * result. Code 0 then closes the soft keyboard and hands the name to the fragment's presenter, and
 * any other code writes a tip into the fragment's tip view instead.
 */
package app.login.fragment

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.event.ApiResult
import com.velmero.login.R
import com.velmero.login.auth.fragment.NameFragment
import lib.ui.widget.dialog.loading.LoadingDialog
import io.reactivex.functions.Consumer

internal class NameInputConsumer<T>(private val fragment: NameFragment, private val name: String) :
    Consumer<T> {

    override fun accept(t: T) {
        // Throws ClassCastException if the emitted value is not an ApiResult, whatever T is
        // declared as.
        val res = t as ApiResult<*>
        LoadingDialog.hideLoading()
        if (res.code == 0) {
            fragment.activity?.run {
                // Keyboard closing is skipped when the fragment is detached or no view holds
                // focus.
                currentFocus?.run {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        windowToken,
                        0
                    )
                }
            }

            fragment.presenter.setName(name)
        } else if (res.code == -1) {
            fragment.requireView().findViewById<TextView>(R.id.login_name_tips)
                .setText(R.string.network_error)
        } else {
            fragment.requireView().findViewById<TextView>(R.id.login_name_tips)
                .setText(R.string.login_edit_tips_review)
        }
    }
}
