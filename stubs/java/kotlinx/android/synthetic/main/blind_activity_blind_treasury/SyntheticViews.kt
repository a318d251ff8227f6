// Stands in for the Kotlin Android Extensions' synthetic view properties of layout blind_activity_blind_treasury.
package kotlinx.android.synthetic.main.blind_activity_blind_treasury

import android.app.Activity
import android.view.View
import com.velmero.blind.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

val Activity.blind_treasury_photo: Banner<Int, BannerAdapter<Int, *>>
    get() = findViewById(R.id.blind_treasury_photo)

val Activity.blind_treasury_navigation_top: View
    get() = findViewById(R.id.blind_treasury_navigation_top)
