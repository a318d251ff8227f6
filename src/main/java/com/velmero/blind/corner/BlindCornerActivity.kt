/*
 * Screen with a banner carousel above a two-column staggered list, and an empty view when the list
 * has no items. Pull-to-refresh and load-more gestures go to the presenter. The presenter loads
 * data and calls back showCornerBanner, showBlindCornerList and notifyDataChange through
 * CornerView. start() runs only after both listeners are set, and release() on destroy disposes
 * the presenter's pending requests.
 */
package com.velmero.blind.corner

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.blind.R
import com.velmero.blind.entity.BlindBanner
import com.velmero.common.base.BaseActivity
import com.youth.banner.indicator.CircleIndicator
import app.corner.CornerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.blind_activity_blind_corner.*

@Route(path = "/blind/BlindCornerActivity")
class BlindCornerActivity : BaseActivity(), CornerView {
    // Built when the activity is constructed; the presenter's constructor only stores the view, so
    // no views are touched before setContentView.
    val presenter: BlindCornerContract.Presenter = BlindCornerPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blind_activity_blind_corner)
        blind_corner_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(message: RefreshLayout) {
                presenter.refresh(message)
            }
        })
        blind_corner_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(message: RefreshLayout) {
                presenter.loadMore(message)
            }
        })
        // Sends the banner request and the first-page request; their results arrive later on the
        // main thread.
        presenter.start()
    }

    // Gives the presenter's collaborators access to this activity through the CornerView contract.
    override fun activity(): BaseActivity {
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the subscriptions stops late responses from updating views of a destroyed
        // activity.
        presenter.release()
    }

    // The adapter holds the presenter's banners list, so a redraw is enough after refresh or
    // load-more; with no adapter yet (an empty first page) the list is set up instead.
    override fun notifyDataChange(banners: MutableList<BlindBanner>) {
        if (blind_corner_lsv.adapter == null) {
            showBlindCornerList(banners)
            return
        }
        blind_corner_lsv.adapter?.notifyDataSetChanged()
        // An empty list is only possible here after a successful refresh that returned no items.
        blind_corner_empty.visibility = if (!banners.isEmpty()) View.GONE else View.VISIBLE
    }

    // The adapter and layout manager are set only when the list has items.
    override fun showBlindCornerList(banners: MutableList<BlindBanner>) {
        if (banners.isEmpty()) {
            blind_corner_empty.visibility = View.VISIBLE
            blind_corner_lsv.visibility = View.GONE
        } else {
            blind_corner_empty.visibility = View.GONE
            blind_corner_lsv.visibility = View.VISIBLE
            blind_corner_lsv.adapter = BlindCornerAdapter(this, banners)
            // Two columns, stacked vertically, so each item takes half the list width.
            val manager = StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL)
            blind_corner_lsv.layoutManager = manager
        }
    }

    override fun showCornerBanner(banners: MutableList<BlindBanner>) {
        // The banner is tied to this activity's lifecycle and given a dot indicator before its
        // adapter is set.
        blind_corner_banner.addBannerLifecycleObserver(this)
            .setIndicator(CircleIndicator(this))
            .setAdapter(BlindCornerBannerAdapter(supportFragmentManager, banners))
    }
}
