/*
 * Runnable that passes its TimedOverlay to ValnezoSdk.dismissPopup; TimedOverlay posts it 1500 ms
 * after opening.
 */
package com.valnezo.sdk.overlay;

import com.valnezo.sdk.ValnezoSdk;

public class DismissTask implements Runnable {
    public final TimedOverlay overlay;

    public DismissTask(TimedOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        ValnezoSdk.dismissPopup(this.overlay);
    }
}
