/*
 * Guards four chat-input actions with two checks in order: the fragment's checkPermissions, then
 * the presenter's checkIntimacy for the peer, using a feature key for each id. Id 0 starts a
 * channel of type 1 under VOICE_CALL and id 1 starts type 2 under VIDEO_CALL. Id 2 toggles voice
 * input and id 3 opens photo selection. target must be a BottomInputFragment.
 */
package unnamed

import android.view.View
import com.velmero.im.chat.BottomInputFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

// One listener for the call, voice and image buttons of the chat input; id selects the button.
public class BottomInputClickListener(public val id: Int, public final val target: Any) : View.OnClickListener {
    @SensorsDataInstrumented
    public override fun onClick(v: View) {
        when (id) {
            0 -> {
                if ((target as BottomInputFragment).checkPermissions()) {
                    // The button stays disabled while intimacy is checked and is re-enabled only
                    // when the check passes; if checkIntimacy returns false, this listener leaves
                    // it disabled.
                    v.setEnabled(false)
                    val fragment = target as BottomInputFragment
                    if (fragment.bottomInputPresenter.checkIntimacy(fragment.peerId, "VOICE_CALL")) {
                        v.setEnabled(true)
                        (target as BottomInputFragment).createChannel(1)
                    }
                }
            }
            1 -> {
                if ((target as BottomInputFragment).checkPermissions()) {
                    v.setEnabled(false)
                    val fragment = target as BottomInputFragment
                    if (fragment.bottomInputPresenter.checkIntimacy(fragment.peerId, "VIDEO_CALL")) {
                        v.setEnabled(true)
                        (target as BottomInputFragment).createChannel(2)
                    }
                }
            }
            // When checkPermissions fails, nothing else happens: the view stays enabled and no
            // intimacy check runs.
            2 -> if ((target as BottomInputFragment).checkPermissions()) {
                v.setEnabled(false)
                val fragment = target as BottomInputFragment
                if (fragment.bottomInputPresenter.checkIntimacy(fragment.peerId, "VOICE_MSG")) {
                    v.setEnabled(true)
                    (target as BottomInputFragment).toggleVoiceInput()
                }
            }
            3 -> if ((target as BottomInputFragment).checkPermissions()) {
                v.setEnabled(false)
                val fragment = target as BottomInputFragment
                if (fragment.bottomInputPresenter.checkIntimacy(fragment.peerId, "IMG_MSG")) {
                    v.setEnabled(true)
                    (target as BottomInputFragment).showPhotoSelectDialog()
                }
            }
            else -> throw NullPointerException()
        }
    // Any id outside 0 to 3 throws before this line, so those clicks are never tracked.
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    
}
