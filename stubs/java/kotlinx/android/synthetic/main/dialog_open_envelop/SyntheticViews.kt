// Stands in for the Kotlin Android Extensions' synthetic view properties of layout dialog_open_envelop.
package kotlinx.android.synthetic.main.dialog_open_envelop

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmero.im.R

val Fragment.tv_content: TextView
    get() = requireView().findViewById(R.id.tv_content)

val Fragment.iv_back: View
    get() = requireView().findViewById(R.id.iv_back)
