/*
 * Adapts AsyncCallback to a DTOutcomeListener by passing each outcome straight through, with code
 * and message unchanged; ImageDrawable builds it with the UI thread mode.
 */
package com.valnezo.sdk.image;

import com.valnezo.core.util.AsyncCallback;
import com.valnezo.sdk.visible.DTOutcomeListener;

public class ListenerCallback extends AsyncCallback {

    public final ImageDrawable owner;
    public final DTOutcomeListener listener;

    public ListenerCallback(ImageDrawable imageDrawable, ThreadMode2 threadMode, DTOutcomeListener listener) {
        super(threadMode);
        this.owner = imageDrawable;
        this.listener = listener;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        listener.onFailure(errorCode, message);
    }

    @Override
    public void onSuccess() {
        listener.onSuccess();
    }
}
