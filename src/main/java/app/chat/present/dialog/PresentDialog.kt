/*
 * Builds the gift picker. Construction starts loading the gift list from the server, sets up a
 * paged grid for the gifts, and wires gift taps and the send button. Loaded gifts are appended to
 * the gifts list, which pagerAdapter was constructed with. PresentSendClickListener reads
 * selectedGift and targetUid when send is tapped. Network subscriptions are kept in
 * presenter.disposables so they can be disposed together with the presenter.
 */
package app.chat.present.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.mvp.ActivityHost
import app.server.ServerHosts
import com.velmero.common.base.BaseActivity
import com.velmero.common.http.HttpClient
import com.velmero.im.chat.adapter.PresentPagerAdapter
import com.velmero.im.chat.presenter.PresentItemDecoration
import com.velmero.im.chat.presenter.PresentItemListener
import com.velmero.im.chat.presenter.PresentPresenter
import com.velmero.im.databinding.DialogPresentBinding
import com.velmero.im.entity.PresentInfo
import com.velmero.im.widget.pagerlayoutmanager.PagerGridLayoutManager
import com.velmero.im.widget.pagerlayoutmanager.PagerGridSnapHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request

class PresentDialog(private val activity: FragmentActivity, val binding: DialogPresentBinding) : ActivityHost<PresentPresenter> {

    var targetUid: String? = null
    var selectedGift: PresentInfo? = null

    var inflatedView: View? = null

    val presenter = PresentPresenter(this)
    /**
     * PresentListConsumer appends to this list in place and then notifies the RecyclerView's
     * adapter.
     */
    val gifts = mutableListOf<PresentInfo>()
    val pagerAdapter = PresentPagerAdapter(gifts)

    init {
        // load the gift list
        val builder = Request.Builder()
        builder.url(ServerHosts.baseUrl + "/gift/infos")
        builder.get()
        // The reply is observed on the main thread because PresentListConsumer updates the
        // RecyclerView.
        presenter.disposables.add(
            HttpClient.request(builder.build(), Array<PresentInfo>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PresentListConsumer(presenter))
        )

        binding.recyclerView.layoutManager = PagerGridLayoutManager(2, 4, 1)
        PagerGridSnapHelper().attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = pagerAdapter
        binding.recyclerView.addItemDecoration(PresentItemDecoration())

        pagerAdapter.clickListener = PresentItemListener(this)

        binding.btnSend.setOnClickListener(PresentSendClickListener(this))
    }

    /**
     * The cast is unchecked: if the host activity is not a BaseActivity, this throws
     * ClassCastException.
     */
    override fun activity(): BaseActivity {
        return activity as BaseActivity
    }
}
