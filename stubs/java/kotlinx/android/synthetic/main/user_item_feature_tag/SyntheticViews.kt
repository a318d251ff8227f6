// Stands in for the Kotlin Android Extensions' synthetic view properties of layout user_item_feature_tag.
package kotlinx.android.synthetic.main.user_item_feature_tag

import android.view.View
import android.widget.TextView
import com.velmero.common.ui.widget.FloatLayout
import com.velmero.user.R

val View.icon: TextView
    get() = findViewById(R.id.icon)

val View.lsv: FloatLayout
    get() = findViewById(R.id.lsv)
