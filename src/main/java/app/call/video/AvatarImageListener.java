/*
 * Image-loading callback bound to a VideoCallImpl. Each loaded bitmap goes into the binding's
 * ivBackground view, and a failed load is ignored, so the background keeps whatever it showed
 * before.
 */
package app.call.video;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;

import app.im.core.kit.media.impl.VideoCallImpl;

public final class AvatarImageListener implements ImageLoadingListener {
    public final VideoCallImpl holder;

    @Override
    public void onException(String str, View view, Exception exc) {
    }

    @Override
    public void onResourceReady(String str, View view, Bitmap bitmap) {
        this.holder.getBinding().ivBackground.setImageBitmap(bitmap);
    }

    public AvatarImageListener(VideoCallImpl videoCallPresenter) {
        this.holder = videoCallPresenter;
    }
}
