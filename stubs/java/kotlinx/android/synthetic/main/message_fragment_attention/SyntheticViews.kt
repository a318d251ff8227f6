// Stands in for the Kotlin Android Extensions' synthetic view properties of layout message_fragment_attention.
package kotlinx.android.synthetic.main.message_fragment_attention

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velmero.message.R

val Fragment.message_attention_refresh: SmartRefreshLayout
    get() = requireView().findViewById(R.id.message_attention_refresh)

val Fragment.message_attention_empty: View
    get() = requireView().findViewById(R.id.message_attention_empty)

val Fragment.message_attention_lsv: RecyclerView
    get() = requireView().findViewById(R.id.message_attention_lsv)
