/*
 * Disables the fragment's heart icon while the observed invitation status is 1 or 2, and enables
 * it for any other status or null.
 */
package app.im.call

import androidx.lifecycle.Observer
import com.velmero.im.chat.BottomInputFragment
import com.velmero.im.entity.InvitationInfo

class InvitationStatusObserver(val fragment: BottomInputFragment):Observer<InvitationInfo>{
    override fun onChanged(it:InvitationInfo?) {
        if (it?.status == 1 || it?.status == 2)
            fragment.heartIcon?.isEnabled = false
        else
            fragment.heartIcon?.isEnabled = true
    }
}
