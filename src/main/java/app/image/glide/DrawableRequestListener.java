package app.image.glide;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.log.Logger;

/**
 * Listener used by {@link GlideAppImageLoader#displayDrawable(int, android.widget.ImageView)}: logs a
 * failed load and leaves the result to Glide.
 */
public class DrawableRequestListener implements RequestListener<Object> {

    public final GlideAppImageLoader loader;

    public DrawableRequestListener(GlideAppImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target,
                                boolean isFirstResource) {
        if (e != null) {
            Logger.error(e);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource,
                                   boolean isFirstResource) {
        return false;
    }
}
