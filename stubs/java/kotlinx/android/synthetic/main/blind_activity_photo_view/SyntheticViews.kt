// Stands in for the Kotlin Android Extensions' synthetic view properties of layout blind_activity_photo_view.
package kotlinx.android.synthetic.main.blind_activity_photo_view

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.velmero.blind.R

val Activity.viewpager2: ViewPager2
    get() = findViewById(R.id.viewpager2)
