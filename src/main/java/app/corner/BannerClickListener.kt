package app.corner

import android.view.View
import app.misc.ActionRouter
import com.velmero.blind.corner.BlindCornerBannerAdapter
import com.velmero.blind.corner.BlindCornerBannerAdapter.ImageHolder
import com.velmero.blind.entity.BlindBanner
import com.velmero.common.ui.dialog.WebViewDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class BannerClickListener(
  val banner: BlindBanner,
  val bannerAdapter: BlindCornerBannerAdapter,
  holder: ImageHolder
) : View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: android.view.View) {
    if (banner.action.startsWith("flower://")) {
      ActionRouter.handleAction(banner.action)
    } else {
      val dialog = WebViewDialog()
      dialog.url = banner.action
      dialog.show(bannerAdapter.fragmentManager, "WebViewDialog")
    }
    // Tracked after either branch, so the analytics click is recorded whatever the action was.
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
