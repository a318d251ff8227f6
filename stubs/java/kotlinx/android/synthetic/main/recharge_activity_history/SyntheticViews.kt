// Stands in for the Kotlin Android Extensions' synthetic view properties of layout recharge_activity_history.
package kotlinx.android.synthetic.main.recharge_activity_history

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velmero.recharge.R

val Activity.recharge_history_refresh: SmartRefreshLayout
    get() = findViewById(R.id.recharge_history_refresh)

val Activity.recharge_history_lsv: RecyclerView
    get() = findViewById(R.id.recharge_history_lsv)

val Activity.coins_history_empty: View
    get() = findViewById(R.id.coins_history_empty)
