/*
 * Tracks whether the app is in the foreground, using activity resume and pause callbacks, and
 * posts an AppActivityEvent through EventBusUtils only when that state flips. A resume marks the
 * app foreground at once. A pause only marks it background if no resume clears the shared paused
 * flag before a delayed check runs. Both flips happen under the class lock, so foreground and the
 * posted events stay in step.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

import app.event.EventBusUtils;

public final class AppLifecycleTracker {
  /**
   * This starts as true, so a resume posts nothing until the app has first gone to the background.
   */
  public static volatile boolean foreground = true;

  public static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();

  public static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
    public volatile boolean paused;

    @Override public void onActivityResumed(Activity activity) {
      synchronized (AppLifecycleTracker.class) {
        paused = false;

        if (!foreground) {
          foreground = true;

          EventBusUtils.post(new AppActivityEvent(true));
        }
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      // paused is one flag for all activities, so a resume of any activity cancels the background
      // switch that an earlier pause queued.
      paused = true;

      /*
        当 App 进入后台，将 AppActivityEvent(false) 事件发送出去；
        延迟 500ms 是为了等待页面跳转（比如从 A → B），避免前后台误判。
       */
      ThreadExecutor.ASYNC.executor.schedule(new Runnable() {
        @Override public final void run() {
          synchronized (AppLifecycleTracker.class) {
            // Example: A pauses and B resumes before the check, so paused is false here and
            // nothing is posted. With no resume, foreground flips once, and later checks find it
            // false.
            if (paused && foreground) {
              foreground = false;

              EventBusUtils.post(new AppActivityEvent(false));
            }
          }
        }
      }, 500L);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override public void onActivityStarted(Activity activity) {}

    @Override public void onActivityStopped(Activity activity) {}

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override public void onActivityDestroyed(Activity activity) {}
  };
}
