/*
 * Click handler bound to one visitor row. On tap it opens the user info route with the visitor's
 * user id under the key uid. It then reports the click on the tapped view to the analytics helper.
 */
package app.message.visitor2;

import android.view.View;

import androidx.annotation.NonNull;

import com.velmero.message.data.entity.Visitor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alibaba.android.arouter.launcher.ARouter;

// 项点击处理.
public final class VisitorItemClickListener implements View.OnClickListener {
  public final @NonNull Visitor visitor;

  public VisitorItemClickListener(@NonNull Visitor visitor) {
    this.visitor = visitor;
  }

  @Override
  @SensorsDataInstrumented
  public final void onClick(View v) {
    String userId = visitor.getUserId();
    ARouter.getInstance()
           .build("/user/userInfo")
           .withString("uid", userId)
           .navigation();
    // The tracking call comes after navigation, so it is not reached if the route call throws.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
