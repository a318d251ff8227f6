// Stands in for the Kotlin Android Extensions' synthetic view properties of layout blind_activity_blind_corner.
package kotlinx.android.synthetic.main.blind_activity_blind_corner

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velmero.blind.R
import com.velmero.blind.entity.BlindBanner
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

val Activity.blind_corner_refresh: SmartRefreshLayout
    get() = findViewById(R.id.blind_corner_refresh)

val Activity.blind_corner_lsv: RecyclerView
    get() = findViewById(R.id.blind_corner_lsv)

val Activity.blind_corner_empty: View
    get() = findViewById(R.id.blind_corner_empty)

val Activity.blind_corner_banner: Banner<BlindBanner, BannerAdapter<BlindBanner, *>>
    get() = findViewById(R.id.blind_corner_banner)
