/*
 * Screen contract for the fans list: one call for the first display and one to signal that the
 * list changed.
 */
package app.message.fans;

import com.velmero.message.data.entity.Fans;
import com.velmero.message.fans.FansContract;

import app.mvp.ActivityHost;

import java.util.List;

// 粉丝页面 view.
public interface FansView extends ActivityHost<FansContract.Presenter> {
  void showFans(List<Fans> fans);

  void notifyDataChange(List<Fans> fans);
}
