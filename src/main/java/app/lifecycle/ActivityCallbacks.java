package app.lifecycle;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity 生命周期回调，由业务组件实现。
 */
public interface ActivityCallbacks {
  /**
   * Lifecycle steps of an activity, plus saved state and new intents. Each does nothing unless
   * the component overrides it.
   */
  default void onStart() {
  }

  default void onResume() {
  }

  default void onPause() {
  }

  default void onDestroy() {
  }

  default void onSaveInstanceState(Bundle outState) {
  }

  default void onNewIntent(Intent intent) {
  }
}
