// Stands in for the Kotlin Android Extensions' synthetic view properties of layout recharge_dialog_pay_channel.
package kotlinx.android.synthetic.main.recharge_dialog_pay_channel

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velmero.recharge.R

val Fragment.rlv_pay_channel: RecyclerView
    get() = requireView().findViewById(R.id.rlv_pay_channel)

val Fragment.tv_cancel: View
    get() = requireView().findViewById(R.id.tv_cancel)
