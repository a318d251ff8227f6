/*
 * Enables the activity's start-verify button only while the watched text is exactly 18 characters
 * long, and checks again after every text change.
 */
package app.user.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.velmero.user.R
import com.velmero.user.userinfo.edit.activity.VerifyNameActivity

class IdNumberWatcher(private val activity: VerifyNameActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null or empty input always disables the button, so clearing the field turns verification
        // off again.
        if (s == null || s.isEmpty()) {
            activity.findViewById<TextView>(R.id.tvStartVerify).isEnabled = false
        } else {
            // verification can start only with an 18-character ID number
            activity.findViewById<TextView>(R.id.tvStartVerify).isEnabled = s.length == 18
        }
    }
}
