/*
 * Shows the detail of one event, picked by the "id" intent extra. onCreate checks the id and asks
 * the presenter to load it. The presenter later calls showBlindInfo with the loaded BlindAllInfo,
 * which fills both portraits, the photo banner and the theme and feel text, and makes each
 * portrait open that person's user page. onDestroy calls dispose so that a request still pending
 * can no longer reach this view.
 */
package com.velmero.blind.feel

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.blind.R
import com.velmero.blind.entity.BlindAllInfo
import com.velmero.blind.photoview.PhotoViewActivity
import com.velmero.common.base.BaseActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.dorvinia.cylavik.library.ImageLoaderOptions
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import app.feel.BlindFeelView
import app.image.glide.ImageLoaderProvider
import app.util.AppContext

@Route(path = "/blind/blindFeelDetail")
class BlindFeelActivity : BaseActivity(), BlindFeelView {

    /**
     * Built with this activity as its view when the activity object is constructed. The presenter
     * uses the view only through activity() and showBlindInfo, which are called after loadInfo.
     */
    val presenter : BlindFeelContract.Presenter = BlindFeelPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blind_activity_blind_feel)

        val eventId = intent.getStringExtra("id")

        // A null id and an empty id are both treated as invalid. Only a centered short toast is
        // shown; the activity is not finished here.
        if (null == eventId || eventId.isEmpty()){
            val toast = Toast.makeText(AppContext.context, "数据异常", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        // Same test as above, inverted, so a load starts only for a non-empty id.
        eventId?.takeIf { it.isNotEmpty() }?.let {
            presenter.loadInfo(it)
        }
    }

    override fun showBlindInfo(blindAllInfo: BlindAllInfo) {
        // The placeholder and the error image are both the default avatar, so a missing or failing
        // portrait URL still shows an avatar.
        val leftOptions = ImageLoaderOptions.Builder()
        leftOptions.placeholderResId = R.mipmap.blind_default_avatar
        leftOptions.errorResId = R.mipmap.blind_default_avatar
        ImageLoaderProvider.getInstance().loader.displayImage(blindAllInfo.record.portrait, findViewById<RoundedImageView>(R.id.iv_left_portrait), leftOptions.build())
        val rightOptions = ImageLoaderOptions.Builder()
        rightOptions.placeholderResId = R.mipmap.blind_default_avatar
        rightOptions.errorResId = R.mipmap.blind_default_avatar
        ImageLoaderProvider.getInstance().loader.displayImage(blindAllInfo.record.rightPortrait, findViewById<RoundedImageView>(R.id.iv_right_portrait), rightOptions.build())

        val photosBanner = findViewById<Banner<String, BlindPhotoAdapter>>(R.id.blind_feel_photo)

        // Ties the banner to this activity's lifecycle.
        photosBanner.addBannerLifecycleObserver(this)
        photosBanner.setIndicator(CircleIndicator(this))

        photosBanner.setAdapter(BlindPhotoAdapter(blindAllInfo.record.photos))

        // Passes the tapped index and the full photo list so PhotoViewActivity can open at that
        // photo; for example, tapping the third page sends currentPosition 2.
        photosBanner.setOnBannerListener(OnBannerListener<String> { _, position ->
            val intent = Intent(this, PhotoViewActivity::class.java)
            intent.putExtra("currentPosition", position)
            // putStringArrayListExtra takes an ArrayList, so the photos list is cast to one.
            intent.putStringArrayListExtra("photos", blindAllInfo.record.photos as java.util.ArrayList<String>)
            startActivity(intent)
        })

        // 中间文字描述部分
        val theme = findViewById<TextView>(R.id.tv_blind_theme)
        // The theme is wrapped in # on both sides; for example, theme "Travel" displays
        // "#Travel#".
        theme.text = "#${blindAllInfo.record.theme}#"

        val feel = findViewById<TextView>(R.id.tv_blind_feel)
        feel.text = blindAllInfo.record.feel

        val leftPortrait = findViewById<RoundedImageView>(R.id.iv_left_portrait)
        // Side 0 routes to record.userId and side 1 to record.rightUserId, matching the left and
        // right portraits.
        leftPortrait.setOnClickListener(UserInfoClickListener(0, blindAllInfo))

        val rightPortrait = findViewById<RoundedImageView>(R.id.iv_right_portrait)
        rightPortrait.setOnClickListener(UserInfoClickListener(1, blindAllInfo))
    }

    /**
     * Lets the presenter reach this activity as the owner of its loading dialog.
     */
    override fun activity(): BaseActivity {
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's subscriptions so a late response does not call showBlindInfo.
        presenter.dispose()
    }
}
