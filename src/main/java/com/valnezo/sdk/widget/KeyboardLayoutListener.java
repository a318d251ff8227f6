/*
 * Global layout callback that compares the visible window bottom with a position filled by
 * DisplayUtils.fillLocation. It notifies the owner's callback only when the shown-or-hidden answer
 * changes.
 */
package com.valnezo.sdk.widget;

import android.view.ViewTreeObserver;

import com.valnezo.sdk.image.DisplayUtils;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // 通过窗口可见区域的底部位置判断键盘是否弹出。
    public final KeyboardEditText owner;

    public KeyboardLayoutListener(KeyboardEditText owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.getRootView().getWindowVisibleDisplayFrame(owner.visibleRect);
        final int top = owner.visibleRect.top;
        final int h = owner.visibleRect.height();

        DisplayUtils.fillLocation(owner.getContext(), owner.location);
        final int w = owner.location[0];
        double availableBottom = (double) top + h;
        double absoluteBottom = (double) owner.location[1];
        // The keyboard counts as shown when the gap exceeds 15% of location[0]. For example, with
        // top 0, height 1200, and location values 1080 and 2000, the gap of 800 beats 162.
        boolean visible = (absoluteBottom - availableBottom) > (w * 0.15);

        boolean shown = owner.keyboardShown;
        if (visible) {
            if (!shown) {
                owner.keyboardShown = true;

                if (owner.keyboardCallback != null) {
                    owner.keyboardCallback.onKeyboardShown();
                }
            }
        } else {
            if (shown) {
                owner.keyboardShown = false;

                if (owner.keyboardCallback != null) {
                    owner.keyboardCallback.onKeyboardHidden();
                }
            }
        }
    }
}
