package app.lifecycle;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity 生命周期回调，由业务组件实现。
 */
public interface ActivityCallbacks {
  /**
   * Lifecycle steps of an activity, plus saved state and new intents.
   */
  void onStart();

  void onResume();

  void onPause();

  void onDestroy();

  void onSaveInstanceState(Bundle outState);

  void onNewIntent(Intent intent);
}
