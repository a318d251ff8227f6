/*
 * Reuses the guide layout and GuideAdapter to show the same six images, but first sets its own
 * title on the top navigation. Tapping any page then flips that navigation between visible and
 * gone, as in the guide screen.
 */
package com.velmero.blind.guide

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.blind.R
import com.velmero.common.base.BaseActivity
import com.velmero.common.ui.navigation.TopNavigation
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

@Route(path = "/blind/shareFeelDoc")
class ShareFeelDocActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blind_activity_guide)

        // The toggle below looks up the same id as a FrameLayout, which only works if this
        // TopNavigation is also a FrameLayout.
        val nav = findViewById<TopNavigation>(R.id.blind_guide_navigation_top)
        nav.setTitle("分享相亲感受, 得150元现金")

        // Identical to GuideActivity's list, so both screens show the same pages in the same
        // order.
        val photos = mutableListOf<Int>(R.mipmap.ic_blind_finish_blind_1,
                R.mipmap.ic_blind_finish_blind_2,
                R.mipmap.ic_blind_finish_blind_3,
                R.mipmap.ic_blind_finish_blind_4,
                R.mipmap.ic_blind_finish_blind_5,
                R.mipmap.ic_blind_finish_blind_6)

        val photosBanner = findViewById<Banner<Int, GuideAdapter>>(R.id.blind_treasury_photo)

        // Ties the banner to this activity's lifecycle.
        photosBanner.addBannerLifecycleObserver(this)
        photosBanner.setIndicator(CircleIndicator(this))

        photosBanner.setAdapter(GuideAdapter(photos))

        // Hiding the navigation also hides the title set above, until the next tap shows it again.
        photosBanner.setOnBannerListener(OnBannerListener<Int> { data, position ->
            if (findViewById<FrameLayout>(R.id.blind_guide_navigation_top).visibility == View.GONE){
                findViewById<FrameLayout>(R.id.blind_guide_navigation_top).visibility = View.VISIBLE
            }else{
                findViewById<FrameLayout>(R.id.blind_guide_navigation_top).visibility = View.GONE
            }
        })
    }
}
