/*
 * Shows a full-screen PopupView in a window attached to the host activity. The view is built
 * either from a server popup model or from request parameters with an image. The constructor adds
 * the view to the activity's WindowManager, and onDestroy removes it; pause and resume leave it
 * untouched.
 */
package com.valnezo.sdk.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.valnezo.api.remote.model.popup.PopupInfo;
import com.valnezo.core.config.entity.ad.RequestParams;
import com.valnezo.core.config.entity.ad.type.RequestModel;
import com.valnezo.content.model.ImageSource;
import com.valnezo.sdk.image.ActivityHost;
import com.valnezo.sdk.popup.PopupView;

public class EmoticonOverlay extends ActivityHost {
    public final PopupView view;

    public EmoticonOverlay(Activity activity, PopupInfo model, String requestTag, String promotionGuid, String promotionRootId, String rt, RequestParams requestParams, ImageSource image, RequestModel source) {
        super(activity);
        // A non-null model takes priority; the request parameters, image and source are used only
        // when model is null.
        view = model != null
                ? new PopupView(this, new PopupView.PopupData(model, requestTag, promotionGuid, promotionRootId, rt))
                : new PopupView(this, new PopupView.PopupData(requestParams, image, source));
        // The attached-dialog type ties the window to the activity's window, and the translucent
        // format lets uncovered areas show what is behind.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.TRANSLUCENT);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        activity.getWindowManager().addView(view, lp);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Removes the view added in the constructor.
        activity.getWindowManager().removeView(view);
    }
}
