// Stands in for the Kotlin Android Extensions' synthetic view properties of layout item_user_info.
package kotlinx.android.synthetic.main.item_user_info

import android.view.View
import android.widget.TextView
import com.velmero.user.R

val View.tv_info_title: TextView
    get() = findViewById(R.id.tv_info_title)

val View.tv_info_value: TextView
    get() = findViewById(R.id.tv_info_value)
