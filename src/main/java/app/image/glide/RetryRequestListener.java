/*
 * Handles the outcome of display loads started by displayWithSizeModel. On failure it schedules
 * deletion of the cached file, then either parks the view in ImageNoNetResumer when offline or
 * asks Util.shouldRetry whether to reload over HTTPS (status 1) or through the configured CDN
 * fallback (status 2). Retries are posted to the loader's main handler as HttpsRetryTask or
 * ForbiddenRetryTask. Any other outcome, and every success, is forwarded to the caller's
 * ImageLoadingListener, with listener exceptions printed and swallowed.
 */
package app.image.glide;

import app.log.Logger;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvinia.cylavik.library.ImageLoaderOptions;
import com.dorvinia.cylavik.library.glide.Util;
import com.dorvinia.cylavik.library.glide.cdn.CdnUtil;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;
import com.dorvinia.cylavik.library.glide.netstate.ImageNoNetResumer;
import com.dorvinia.cylavik.library.glide.netstate.NetWorkStatePoster;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

import app.util.StringUtils;

/**
 * Listener used by {@link GlideAppImageLoader#displayWithSizeModel(String, String, String, ImageView, ImageLoaderOptions,
 * ImageLoadingListener, boolean)}; drops the cached file and retries failed loads.
 */
public class RetryRequestListener implements RequestListener<Object> {

    public final GlideAppImageLoader loader;
    public final CustomImageSizeModel imageSizeModel;
    /**
     * The caller's original URL, reported to listeners and used for retry decisions even when
     * imageSizeModel loads a rewritten one.
     */
    public final String url;
    public final ImageView imageView;
    public final ImageLoaderOptions options;
    public final ImageLoadingListener loadingListener;
    /**
     * Passed to Util.shouldRetry; HttpsRetryTask creates the next listener with true,
     * ForbiddenRetryTask with false.
     */
    public final boolean shouldRetry;
    public final String transactionId;

    public RetryRequestListener(GlideAppImageLoader loader, CustomImageSizeModel customImageSizeModel, String url,
                                ImageView imageView, ImageLoaderOptions options, ImageLoadingListener loadingListener,
                                boolean shouldRetry, String transactionId) {
        this.loader = loader;
        this.imageSizeModel = customImageSizeModel;
        this.url = url;
        this.imageView = imageView;
        this.options = options;
        this.loadingListener = loadingListener;
        this.shouldRetry = shouldRetry;
        this.transactionId = transactionId;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean
            isFirstResource) {
        // Uses the model's size URL rather than the caller's url as the cache key.
        ThreadExecutor.IO.executor.execute(new CacheDeleteTask(loader, imageSizeModel.getSizeUrl()));
        // The view is parked only when url is non-empty and NetWorkStatePoster reports no
        // connection; then the failure is reported without any retry. Otherwise the retry decision
        // below runs.
        final boolean insertedIntoUnresumeMap = !StringUtils.isNullOrEmpty(url)
                && NetWorkStatePoster.getConnectionState() == false;
        if (insertedIntoUnresumeMap) {
            // 无网络时记录当前的imageView
            ImageNoNetResumer.put(imageView, url, options);
        }
        if (insertedIntoUnresumeMap) {
            if (loadingListener != null) {
                try {
                    loadingListener.onException(url, imageView, e);
                } catch (Exception internalExcoption) {
                    internalExcoption.printStackTrace();
                }
            }
            return false;
        }
        final int retryStatus = Util.shouldRetry(url, shouldRetry, e);
        switch (retryStatus) {
            // retry over https
            case 1: {
                final String fixedUrl = CdnUtil.replaceSchemeToHttpsIgnoreIp(url);
                Logger.debug("https retry, url: %s", fixedUrl);
                // Returning true keeps Glide from passing this failure to the target, since the
                // retried load will update the view.
                loader.mainHandler.post(new HttpsRetryTask(this, fixedUrl));
                return true;
            }
            // retry with the cdn fallback url
            case 2: {
                ImageConfig config = ImageConfig.getInstance();
                // Asks the fallback with no unresized URL; without a configured ImageConfig
                // fallback, or when it resolves to null or empty, the failure is reported and no
                // retry happens.
                final String fallbackUrl = config.fallback == null ? null : config.fallback.resolveUrl(url, null);
                Logger.debug("403 retry, url: %s", fallbackUrl);
                if (StringUtils.isNullOrEmpty(fallbackUrl)) {
                    if (loadingListener != null) {
                        try {
                            loadingListener.onException(url, imageView, e);
                        } catch (Exception internalExcoption) {
                            internalExcoption.printStackTrace();
                        }
                    }
                    return false;
                }
                loader.mainHandler.post(new ForbiddenRetryTask(this, fallbackUrl));
                return true;
            }
        }
        // Reached for any status other than 1 or 2.
        if (loadingListener != null) {
            try {
                loadingListener.onException(url, imageView, e);
            } catch (Exception internalExcoption) {
                internalExcoption.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource
            dataSource,
                                   boolean isFirstResource) {
        // A successful load removes any pending offline entry keyed by this view's id.
        ImageNoNetResumer.remove(imageView.getId());
        // bitmap stays null for resources that are neither Bitmap nor BitmapDrawable, such as a
        // GIF drawable, and is passed on as null.
        Bitmap bitmap = null;
        if (resource instanceof Bitmap) {
            bitmap = (Bitmap) resource;
        } else if (resource instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) resource).getBitmap();
        }
        if (loadingListener != null) {
            try {
                loadingListener.onResourceReady(url, imageView, bitmap);
            } catch (Exception internalExcoption) {
                internalExcoption.printStackTrace();
            }
        }
        // False lets Glide set the resource on the ImageView as usual.
        return false;
    }
}
