// Stands in for the Kotlin Android Extensions' synthetic view properties of layout dialog_invite.
package kotlinx.android.synthetic.main.dialog_invite

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmero.im.R

val Fragment.tv_dialog_content: TextView
    get() = requireView().findViewById(R.id.tv_dialog_content)

val Fragment.tv_dialog_cancel: View
    get() = requireView().findViewById(R.id.tv_dialog_cancel)

val Fragment.tv_dialog_confirm: View
    get() = requireView().findViewById(R.id.tv_dialog_confirm)
