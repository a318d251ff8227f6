// Stands in for the Kotlin Android Extensions' synthetic view properties of layout item_edit_info_feature_tag.
package kotlinx.android.synthetic.main.item_edit_info_feature_tag

import android.view.View
import android.widget.TextView
import com.velmero.common.ui.widget.FloatLayout
import com.velmero.user.R

val View.tag_txt_hint: TextView
    get() = findViewById(R.id.tag_txt_hint)

val View.tag_ic: TextView
    get() = findViewById(R.id.tag_ic)

val View.tag_item_line: View
    get() = findViewById(R.id.tag_item_line)

val View.tag_lsv: FloatLayout
    get() = findViewById(R.id.tag_lsv)
