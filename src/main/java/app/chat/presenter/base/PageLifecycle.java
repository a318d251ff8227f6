/*
 * Resume, pause and destroy hooks, plus a getter for a Releasable.
 */
package app.chat.presenter.base;

public interface PageLifecycle {
    void onResume();
    void onPause();
    void onDestroy();
    Releasable getReleasable();
}
