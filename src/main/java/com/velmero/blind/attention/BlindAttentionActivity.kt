/*
 * Shows a carousel of eight fixed guide images with a circle indicator, and a tap on any image
 * shows or hides the top navigation bar. The banner is registered as a lifecycle observer of this
 * activity. BlindAttentionAdapter turns each drawable resource id into one image page.
 */
package com.velmero.blind.attention

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.blind.R
import com.velmero.common.base.BaseActivity
import com.velmero.common.ui.navigation.TopNavigation
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

/**
 * 线下攻略
 */
@Route(path = "/blind/attention")
class BlindAttentionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blind_activity_attention)

        // The list order is the page order, and its entries are drawable resource ids rather than
        // URLs.
        val attentionList: MutableList<Int> = mutableListOf(
            R.mipmap.blind_attention_1,
            R.mipmap.blind_attention_2,
            R.mipmap.blind_attention_3,
            R.mipmap.blind_attention_4,
            R.mipmap.blind_attention_5,
            R.mipmap.blind_attention_6,
            R.mipmap.blind_attention_7,
            R.mipmap.blind_attention_8
        )

        findViewById<Banner<Int, BlindAttentionAdapter>>(R.id.blind_attention_photo).apply {
            addBannerLifecycleObserver(this@BlindAttentionActivity)
            setIndicator(CircleIndicator(this@BlindAttentionActivity))
            setAdapter(BlindAttentionAdapter(attentionList))
        }

        // 设置轮播图点击事件
        findViewById<Banner<Int, BlindAttentionAdapter>>(R.id.blind_attention_photo).setOnBannerListener { _, _ ->
            val navigation = findViewById<TopNavigation>(R.id.blind_attention_navigation_top)
            if (navigation.visibility == View.GONE) {
                navigation.visibility = View.VISIBLE
            } else {
                navigation.visibility = View.GONE
            }
        }
    }

}
