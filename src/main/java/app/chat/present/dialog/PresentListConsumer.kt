/*
 * Receives the gift-list reply, appends its gifts to presenter.binding.gifts and refreshes the
 * whole RecyclerView. Each call adds to the earlier entries instead of replacing them, and a null
 * data field leaves the list unchanged.
 */
package app.chat.present.dialog

import app.event.ApiResult
import com.velmero.im.chat.presenter.PresentPresenter
import com.velmero.im.entity.PresentInfo
import io.reactivex.functions.Consumer

class PresentListConsumer(private val presenter: PresentPresenter) : Consumer<Any> {
    override fun accept(_result: Any) {
        val data = (_result as ApiResult<*>).data as Array<PresentInfo>?
        if (data != null) {
            presenter.binding.gifts.addAll(data.toMutableList())
            presenter.binding.binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
