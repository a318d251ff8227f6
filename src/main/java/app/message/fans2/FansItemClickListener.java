/*
 * Click handler bound to one fan row. On tap it builds the user info route, passes the fan's user
 * id under the key uid and navigates there. It then reports the click to the analytics helper with
 * the clicked view.
 */
package app.message.fans2;

import android.view.View;

import androidx.annotation.NonNull;

import com.velmero.message.data.entity.Fans;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alibaba.android.arouter.launcher.ARouter;

// 粉丝项点击处理.
public final class FansItemClickListener implements View.OnClickListener {
  public final @NonNull Fans fans;

  public FansItemClickListener(@NonNull Fans fans) {
    this.fans = fans;
  }

  @Override
  @SensorsDataInstrumented
  public final void onClick(View v) {
    String userId = fans.getUserId();
    ARouter.getInstance()
           .build("/user/userInfo")
           .withString("uid", userId)
           .navigation();
    // Tracking runs after navigation returns, so it is skipped if building or navigating the route
    // throws.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
