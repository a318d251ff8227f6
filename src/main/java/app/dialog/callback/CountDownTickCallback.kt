/*
 * Shows the remaining seconds on the dialog's button at each tick, then decrements the dialog's
 * countdown counter.
 */
package app.dialog.callback

import com.velmero.im.dialog.CountDownDialog
import io.reactivex.functions.Consumer

internal class CountDownTickCallback<T : Any?>(private val dialog: CountDownDialog) :
    Consumer<Long> {
    override fun accept(t: Long) {
        dialog.viewBinding.btn.setText("我知道了(" + dialog.countDownTime-- + "s)")
    }
}
