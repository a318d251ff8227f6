/*
 * Image-loading callback bound to a VoiceCallPresenter. Each loaded bitmap goes into the binding's
 * thumbView, and a failed load is ignored, so the view keeps its previous image.
 */
package app.call.video;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;

public final class ThumbImageListener implements ImageLoadingListener {
    public final VoiceCallPresenter holder;

    @Override
    public void onException(String str, View view, Exception exc) {
    }

    @Override
    public void onResourceReady(String str, View view, Bitmap bitmap) {
        this.holder.getBinding().thumbView.setImageBitmap(bitmap);
    }

    public ThumbImageListener(VoiceCallPresenter voiceCallPresenter) {
        this.holder = voiceCallPresenter;
    }
}
