/*
 * Reports failures of bitmap loads started by GlideAppImageLoader.loadBitmap and retries a failed
 * plain-HTTP load once over HTTPS. Each failure first schedules deletion of the URL's disk-cache
 * file on the IO executor. It then either posts a BitmapRetryTask to the loader's main handler or
 * hands the exception to the caller's listener. Successes are delivered by loadBitmap's own
 * target, not here.
 */
package app.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvinia.cylavik.library.ImageLoaderOptions;
import com.dorvinia.cylavik.library.glide.cdn.CdnUtil;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

import app.util.StringUtils;

/**
 * Listener used by
 * {@link GlideAppImageLoader#loadBitmap(String, String, ImageLoaderOptions, ImageLoadingListener, int, int, boolean)}.
 */
public class BitmapRequestListener implements RequestListener<Bitmap> {

    public final GlideAppImageLoader loader;
    public final String url;
    /**
     * False on the first attempt; BitmapRetryTask passes true, so a failed retry goes straight to
     * the listener instead of retrying again.
     */
    public final boolean allowRetry;
    public final String transactionId;
    public final ImageLoaderOptions options;
    public final ImageLoadingListener listener;
    public final int width;
    public final int height;

    public BitmapRequestListener(GlideAppImageLoader loader, String url, boolean allowRetry, String transactionId,
                                 ImageLoaderOptions options, ImageLoadingListener listener, int width, int height) {
        this.loader = loader;
        this.url = url;
        this.allowRetry = allowRetry;
        this.transactionId = transactionId;
        this.options = options;
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean
            isFirstResource) {
        ThreadExecutor.IO.executor.execute(new CacheDeleteTask(loader, url));
        if (!StringUtils.isNullOrEmpty(url) && !allowRetry && !url.startsWith("https")) {
            // 避免重试多次
            final String fixedUrl = CdnUtil.replaceSchemeToHttpsIgnoreIp(url);
            loader.mainHandler.post(new BitmapRetryTask(this, fixedUrl));
            return true;
        }
        if (listener != null) {
            try {
                listener.onException(url, null, e);
            } catch (Exception internalExcoption) {
                internalExcoption.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                   boolean isFirstResource) {
        return false;
    }
}
