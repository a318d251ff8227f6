/*
 * Sets the top buttons of the user info page from the received User. On the viewer's own profile
 * it shows the edit button and hides the more button, and on another user's profile it does the
 * reverse.
 */
package user.userinfo.ui

import android.view.View
import android.widget.TextView
import com.velmero.common.entity.User
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import com.velmero.user.R
import com.velmero.user.userinfo.UserInfoActivity
import io.reactivex.functions.Consumer

class UserInfoButtonsConsumer constructor(private val activity: UserInfoActivity) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val userInfo = t as User
        // An empty uid on the activity counts as the viewer's own profile, whatever userId the
        // received user has.
        val isSelf = activity.uid.isEmpty() || userInfo.userId == activity.uid

        val btn = activity.findViewById<TextView>(R.id.navigation_top_btn_edit)
        btn.visibility = if (isSelf) View.VISIBLE else View.GONE

        val reportBtn = activity.findViewById<IconFontTextView>(R.id.navigation_top_btn_more)
        reportBtn.visibility = if (isSelf) View.GONE else View.VISIBLE
    }
}
