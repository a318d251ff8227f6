/*
 * Listens for event-bus events and asks the shared push manager to refresh its token. An app
 * activity change triggers a refresh without a user id. An auth change to any state other than NEW
 * triggers one with the logged-in user's id.
 */
package app.push;

import androidx.annotation.NonNull;

import com.velmero.common.login.AuthState;
import com.velmero.common.login.LoginManger;

import app.auth.AuthStateChange;
import app.lifecycle.AppActivityEvent;
import app.push.report.PushSdkManager;
import org.greenrobot.eventbus.Subscribe;

// 应用事件处理.
public final class AppEventHandler {

  // 应用活动发生变化时.
  @Subscribe
  public final void onAppActiveChange(@NonNull AppActivityEvent event) {
    PushSdkManager manager = PushSdkManager.getInstance();
    // A null user id is passed here, unlike the auth handler, which supplies the current login's
    // id.
    manager.refreshToken(null, false);
  }

  // 授权状态变化时.
  @Subscribe
  public final void onAuthChange(@NonNull AuthStateChange event) {
    AuthState authState = event.getAuthState();
    if (authState != AuthState.NEW) {
      PushSdkManager manager = PushSdkManager.getInstance();
      String userId = LoginManger.instance.getUserId();
      manager.refreshToken(userId, false);
    }
  }
}
