/*
 * Shows six bundled guide images in a banner with a circle indicator. Tapping any page shows the
 * top navigation view if it is gone and hides it otherwise, so every tap flips it between visible
 * and gone.
 */
package com.velmero.blind.guide

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.blind.R
import com.velmero.common.base.BaseActivity
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

@Route(path = "/blind/howToComplete")
class GuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blind_activity_guide)

        // The order of this list sets the page order of the banner.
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

        // data and position are unused, so every page toggles the bar the same way.
        photosBanner.setOnBannerListener(OnBannerListener<Int> { data, position ->
            if (findViewById<FrameLayout>(R.id.blind_guide_navigation_top).visibility == View.GONE){
                findViewById<FrameLayout>(R.id.blind_guide_navigation_top).visibility = View.VISIBLE
            }else{
                findViewById<FrameLayout>(R.id.blind_guide_navigation_top).visibility = View.GONE
            }
        })
    }
}
