// Stands in for the Kotlin Android Extensions' synthetic view properties of layout me_activity_my_coins.
package kotlinx.android.synthetic.main.me_activity_my_coins

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmero.common.ui.navigation.TopNavigation
import com.velmero.recharge.R

val Activity.recharge_navigation_top: TopNavigation
    get() = findViewById(R.id.recharge_navigation_top)

val Activity.tv_recharge_service: View
    get() = findViewById(R.id.tv_recharge_service)

val Activity.me_my_coins: TextView
    get() = findViewById(R.id.me_my_coins)

val Activity.lsv_recharge_good: RecyclerView
    get() = findViewById(R.id.lsv_recharge_good)
