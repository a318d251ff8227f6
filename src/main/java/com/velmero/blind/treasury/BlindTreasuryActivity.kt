/*
 * Shows a banner of bundled images chosen by the intent's gender extra, and hides or shows the top
 * navigation bar when an image is tapped. Extra 0 uses six boy images and 1 uses seven girl
 * images; either branch attaches the activity as lifecycle observer, a circle indicator and a
 * BlindTreasuryAdapter over its list.
 */
package com.velmero.blind.treasury

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.blind.R
import com.velmero.common.base.BaseActivity
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.blind_activity_blind_treasury.*

@Route(path = "/blind/blindTreasury")
class BlindTreasuryActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blind_activity_blind_treasury)
        //是来看女的还是男的
        val gender: Int= intent.getIntExtra("gender",0)
        // Any other value, for example 2, matches neither branch, so the banner gets no adapter,
        // indicator or observer, while the click listener below is still set.
        when(gender){
            0 ->{
                val data = mutableListOf(
                    R.mipmap.blind_treasury_boy_1,
                    R.mipmap.blind_treasury_boy_2,
                    R.mipmap.blind_treasury_boy_3,
                    R.mipmap.blind_treasury_boy_4,
                    R.mipmap.blind_treasury_boy_5,
                    R.mipmap.blind_treasury_boy_6
                )
                blind_treasury_photo.addBannerLifecycleObserver(this)
                blind_treasury_photo.indicator = CircleIndicator(this)
                blind_treasury_photo.setAdapter(BlindTreasuryAdapter(data))
            }
            1 ->{
                val data = mutableListOf(
                    R.mipmap.blind_treasury_girl_1,
                    R.mipmap.blind_treasury_girl_2,
                    R.mipmap.blind_treasury_girl_3,
                    R.mipmap.blind_treasury_girl_4,
                    R.mipmap.blind_treasury_girl_5,
                    R.mipmap.blind_treasury_girl_6,
                    R.mipmap.blind_treasury_girl_7
                )
                blind_treasury_photo.addBannerLifecycleObserver(this)
                blind_treasury_photo.indicator = CircleIndicator(this)
                blind_treasury_photo.setAdapter(BlindTreasuryAdapter(data))
            }
        }
        //设置图片点击事件，点击顶部导航栏消失或者显示
        blind_treasury_photo.setOnBannerListener { data, position ->
            if(blind_treasury_navigation_top.visibility==View.GONE) blind_treasury_navigation_top.visibility=View.VISIBLE
            else blind_treasury_navigation_top.visibility=View.GONE
        }
    }


}
