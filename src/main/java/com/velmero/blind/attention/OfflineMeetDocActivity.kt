/*
 * Shows the same eight guide images as a carousel, reusing the attention layout and adapter. The
 * only difference is that it sets its own title on the top navigation bar. A tap on an image
 * toggles that bar.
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
 * 线下相亲指南
 */
@Route(path = "/blind/offlineMeetDoc")
class OfflineMeetDocActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blind_activity_attention)
        // The title is set once here, so it is still shown after the bar is hidden and shown
        // again.
        findViewById<TopNavigation>(R.id.blind_attention_navigation_top).setTitle("同城线下见面相亲攻略")

        // Same images in the same order as BlindAttentionActivity, but kept as a separate list, so
        // editing one does not change the other.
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

        // Registers the banner as a lifecycle observer of this activity, and adds the circle
        // indicator before the adapter supplies the pages.
        findViewById<Banner<Int, BlindAttentionAdapter>>(R.id.blind_attention_photo).apply {
            addBannerLifecycleObserver(this@OfflineMeetDocActivity)
            setIndicator(CircleIndicator(this@OfflineMeetDocActivity))
            setAdapter(BlindAttentionAdapter(attentionList))
        }

        // 设置轮播图点击事件
        findViewById<Banner<Int, BlindAttentionAdapter>>(R.id.blind_attention_photo).setOnBannerListener { _, _ ->
            val navigation = findViewById<TopNavigation>(R.id.blind_attention_navigation_top)
            // GONE becomes VISIBLE, and any other state, including INVISIBLE, becomes GONE.
            if (navigation.visibility == View.GONE) {
                navigation.visibility = View.VISIBLE
            } else {
                navigation.visibility = View.GONE
            }
        }
    }
}
