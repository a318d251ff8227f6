/*
 * Shows a full-screen GIF search view as a window attached to the activity. The window is added on
 * construction and removed in onDestroy. The visible flag guards both steps so the view is added
 * or removed at most once per state change. enableInput and disableInput only flip inputActive;
 * the lifecycle callbacks use that flag to decide whether to hide or show the soft keyboard for
 * the search input.
 */
package com.valnezo.sdk.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.image.ActivityHost;
import com.valnezo.sdk.image.popup.GifSearchView;

import java.util.HashMap;

public class GifSearchOverlay extends ActivityHost {
    public final GifSearchView searchView;

    public GifSearchOverlay(Activity activity) {
        super(activity);
        searchView = new GifSearchView(this);
        showWindow();
    }

    public boolean visible = false;
    public boolean inputActive = false;

    private void dismissWindow() {
        // The guard keeps a second call from removing a view that is no longer attached and from
        // logging a second dismiss event.
        if (visible) {
            visible = false;
            getActivity().getWindowManager().removeView(searchView);
            ValnezoSdk.trackEvent("dismissGifSearchWindow", new HashMap<>());
        }
    }

    @Override
    public void onPause() {
        // Uses the search input's token to hide the keyboard; onResume shows it again only while
        // input is active.
        if (inputActive) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(
                        searchView.getSearchInput().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onResume() {
        if (inputActive) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchView.getSearchInput(), 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden before the window is removed, while the search input still has a
        // window token.
        if (inputActive) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchView.getSearchInput().getWindowToken(), 0);
            }
        }
        dismissWindow();
    }

    public void showWindow() {
        if (!visible) {
            visible = true;
            // Flags 0 leave the window focusable, so the search input can take keyboard input.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, 0, PixelFormat.TRANSLUCENT);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            activity.getWindowManager().addView(searchView, params);
            ValnezoSdk.trackEvent("trigerGifSearchWindow", new HashMap<>());
        }
    }

    /**
     * Only records the state; the keyboard itself is shown or hidden later by onResume, onPause or
     * onDestroy.
     */
    public void enableInput() {
        if (!inputActive) {
            inputActive = true;
        }
    }

    public void disableInput() {
        if (inputActive) {
            inputActive = false;
        }
    }
}
