// Stands in for the Kotlin Android Extensions' synthetic view properties of layout message_activity_blacklist.
package kotlinx.android.synthetic.main.message_activity_blacklist

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velmero.message.R

val Activity.message_blacklist_refresh: SmartRefreshLayout
    get() = findViewById(R.id.message_blacklist_refresh)

val Activity.message_blacklist_empty: View
    get() = findViewById(R.id.message_blacklist_empty)

val Activity.message_blacklist_lsv: RecyclerView
    get() = findViewById(R.id.message_blacklist_lsv)
