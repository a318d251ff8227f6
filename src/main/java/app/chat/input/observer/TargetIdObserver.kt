package app.chat.input.observer

import androidx.lifecycle.Observer
import com.dorvinia.cylavik.kit.bottom.BottomInputFragment

/**
 * Copies each conversation id the observed value emits into the fragment's peerId, which the
 * input bar reads as the id of the peer.
 */
class TargetIdObserver<T>(val fragment: BottomInputFragment) : Observer<String> {

    override fun onChanged(t: String) {
        fragment.peerId = t
    }
}
