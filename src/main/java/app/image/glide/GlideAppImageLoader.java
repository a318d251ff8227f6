/*
 * Implements AppImageLoader on Glide; initWithCacheDir must run first, setting the context, the
 * shared cache directory and the SafeKeyGenerator used by CacheDeleteTask, and starting the
 * network watchers. View loads split by URL: empty or http(s) URLs go through
 * displayWithSizeModel, which wraps the URL in a CustomImageSizeModel under a new pipeline
 * transaction and attaches RetryRequestListener. Other strings load unchanged through
 * displayImageKeepUrl. loadImage instead fetches a bitmap into a CustomTarget with
 * BitmapRequestListener. Requests are shaped by buildRequestOptions and applyOptions (view loads
 * also by buildRequestBuilder), and retries come back through mainHandler and the static retry
 * methods.
 */
package app.image.glide;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dorvinia.cylavik.library.ImageLoaderOptions;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;
import com.dorvinia.cylavik.library.glide.netstate.ImageNoNetResumer;
import com.dorvinia.cylavik.library.glide.netstate.NetWorkStatePoster;
import com.dorvinia.cylavik.library.glide.rds.GlideRdsUtil;
import com.dorvinia.cylavik.library.glide.transformation.RoundedCornersTransformation;

import app.util.AppContext;
import app.util.StringUtils;

import java.io.File;

/**
 * {@link AppImageLoader} implementation backed by Glide.
 */
public class GlideAppImageLoader implements AppImageLoader {
    /**
     * Default directory used by init; it is read from external storage when the class loads.
     */
    public static final String CACHE_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/183/AudioApp/Caches/Image/";
    /**
     * Builder defaults, used by displayImageDefault, displayDrawable and loadImageWithDefaults.
     */
    public static final ImageLoaderOptions DEFAULT_OPTIONS = new ImageLoaderOptions.Builder().build();
    public static int defaultFlags = 367001600;
    /**
     * Static, so every loader instance and CacheDeleteTask share it; initWithCacheDir replaces it.
     */
    public static File cacheDir = new File(CACHE_DIR);

    /**
     * Retry tasks from both listeners are posted here, so each reload starts on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public Context context;
    public SafeKeyGenerator safeKeyGenerator;

    @Override
    public void init(Context context) {
        Logger.debug("init() called with: context = [" + context + "]");
        initWithCacheDir(context, CACHE_DIR);
    }

    @Override
    public void initWithCacheDir(Context context, String cacheDir) {
        Logger.debug("init() called with: context = [" + context + "], " +
                "diskCacheDir = [" + cacheDir + "]");
        this.context = context;
        // Assigns the static field, so a later init with another directory changes where
        // CacheDeleteTask looks for every loader.
        this.cacheDir = new File(cacheDir);
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        // Must be set before any load fails, since CacheDeleteTask calls it to name cache files.
        this.safeKeyGenerator = new SafeKeyGenerator();
        // Starts the connection tracking that RetryRequestListener reads through
        // getConnectionState, and prepares the resumer that holds views whose load failed offline.
        NetWorkStatePoster.start(context);
        ImageNoNetResumer.init(context);
    }

    /**
     * Bitmap load with no ImageView and no explicit size.
     */
    @Override
    public void loadImage(String url, ImageLoaderOptions options, @Nullable ImageLoadingListener loadingListener) {
        loadImageInternal(url, null, options, loadingListener);
    }

    public void loadImageInternal(String url, @Nullable ImageLoaderOptions.Size imageSize,
                                  ImageLoaderOptions options, @Nullable ImageLoadingListener loadingListener) {
        Logger.debug("loadImage() called with: url = [" + url + "], imageSize = [" + imageSize + "], " +
                "options = [" + options + "], listener = [" + loadingListener + "]");
        // Each bitmap load gets a fresh transaction id registered with GlideRdsUtil before the
        // request starts; the HTTPS retry reuses it.
        String transactionId = GlideRdsUtil.generateTransactionId();
        GlideRdsUtil.createImagePipelineTransaction(transactionId, url);
        // SIZE_ORIGINAL on both sides asks for the image's own dimensions; shouldRetry false marks
        // the first attempt, which permits one HTTPS retry.
        loadBitmap(transactionId, url, options, loadingListener, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, false);
    }

    public final void loadBitmap(final String transactionId, final String url,
                                 final ImageLoaderOptions options, @Nullable final ImageLoadingListener listener,
                                 int width, int height, final boolean shouldRetry) {
        // Uses the global AppContext.context instead of a view context; failures go to
        // BitmapRequestListener and successes to the target below, each calling listener with a
        // null view.
        Glide.with(AppContext.context).asBitmap().apply(buildRequestOptions(options)).load(url)
                .addListener(new BitmapRequestListener(this, url, shouldRetry, transactionId, options, listener,
                        width, height))
                .into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // Exceptions thrown by the listener are caught and printed, here and at every
                // other listener call in this loader.
                if (listener != null) {
                    try {
                        listener.onResourceReady(url, null, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Nothing to release: the bitmap is only handed to listener, never kept.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImageLoaderOptions options) {
        // Returns silently for a destroyed or finishing Activity; a null view or context throws
        // instead.
        if (!canLoadInto(imageView)) {
            return;
        }
        if (StringUtils.isEmptyString(url) || url.startsWith("http")) {
            displayImageWithListener(url, imageView, options, null);
        } else {
            Logger.debug("displayImageWithoutChangeUrl() called with: url = [" + url + "], imageView = [" + imageView + "]" +
                    ", options = [" + options + "]");
            if (canLoadInto(imageView)) {
                displayImageKeepUrl(url, imageView, options, null);
            }
        }
    }

    // false when the hosting activity is already destroyed or finishing
    public static boolean canLoadInto(ImageView imageView) {
        // Throws rather than returning false, so callers passing a null view get an
        // IllegalArgumentException.
        if (imageView == null || imageView.getContext() == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        } else {
            Context context = imageView.getContext();
            // Only Activity contexts are checked; an application or other context always passes.
            if (context instanceof FragmentActivity || context instanceof Activity) {
                if (((Activity) context).isDestroyed()) {
                    return false;
                } else {
                    return !((Activity) context).isFinishing();
                }
            }
            return true;
        }
    }

    @Override
    public void displayImageWithListener(String url, ImageView imageView, ImageLoaderOptions options,
                                         @Nullable ImageLoadingListener listener) {
        Logger.debug("displayImage() called with: url = [" + url + "], imageView = [" + imageView + "], " +
                "options = [" + options + "], listener = [" + listener + "]");
        if (!canLoadInto(imageView)) {
            return;
        }
        if (StringUtils.isEmptyString(url) || url.startsWith("http")) {
            // The same url is passed as both the reported and the target URL; only retries make
            // them differ.
            String transactionId = GlideRdsUtil.generateTransactionId();
            GlideRdsUtil.createImagePipelineTransaction(transactionId, url);
            displayWithSizeModel(transactionId, url, url, imageView, options, listener, false);
        } else {
            // No transaction and no retry listener on this path.
            displayImageKeepUrl(url, imageView, options, listener);
        }
    }

    /**
     * Same routing as displayImage, but with DEFAULT_OPTIONS.
     */
    @Override
    public void displayImageDefault(String url, ImageView imageView) {
        if (!canLoadInto(imageView)) {
            return;
        }
        if (StringUtils.isEmptyString(url) || url.startsWith("http")) {
            displayImageWithListener(url, imageView, DEFAULT_OPTIONS, null);
        } else {
            if (canLoadInto(imageView)) {
                displayImageKeepUrl(url, imageView, DEFAULT_OPTIONS, null);
            }
        }
    }

    /**
     * Starts a view load whose model is targetUrl wrapped with the transaction id, while
     * RetryRequestListener keeps url for reporting and retry decisions; shouldRetry is passed on
     * to that listener.
     */
    public final void displayWithSizeModel(final String transactionId, final String url, String targetUrl,
                                           final ImageView imageView, final ImageLoaderOptions options,
                                           @Nullable final ImageLoadingListener loadingListener,
                                           final boolean shouldRetry) {
        CustomImageSizeModel imageSizeModel = new CustomImageSizeModel(targetUrl, transactionId);
        try {
            // The builder type comes from buildRequestBuilder and the options from
            // buildRequestOptions, so both read the same ImageLoaderOptions.
            buildRequestBuilder(Glide.with(imageView.getContext()), options).load(imageSizeModel)
                    .apply(buildRequestOptions(options))
                    .addListener(new RetryRequestListener(this, imageSizeModel, url, imageView, options,
                            loadingListener, shouldRetry, transactionId))
                    .into(imageView);
        } catch (Exception e) {
            // Exceptions while starting the request are swallowed, logged only for a non-empty
            // url, and the listener hears nothing.
            if (!StringUtils.isNullOrEmpty(url)) {
                Logger.error(e);
            }
        }
    }

    /**
     * Same as loadImage with DEFAULT_OPTIONS.
     */
    @Override
    public void loadImageWithDefaults(String url, @Nullable ImageLoadingListener loadingListener) {
        loadImageInternal(url, null, DEFAULT_OPTIONS, loadingListener);
    }

    /**
     * Loads the string exactly as given, with no transaction, size model or retry; failures and
     * successes go straight to listener with this view.
     */
    public void displayImageKeepUrl(final String url, final ImageView imageView, ImageLoaderOptions options,
                                    @Nullable final ImageLoadingListener listener) {
        Logger.debug("displayImageWithoutChangeUrl() called with: url = [" + url + "], imageView = [" + imageView + "], " +
                "options = [" + options + "], listener = [" + listener + "]");
        if (!canLoadInto(imageView)) {
            return;
        }
        buildRequestBuilder(Glide.with(imageView.getContext()), options).load(url).apply(buildRequestOptions(options)).
                listener(new RequestListener<Object>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target,
                                                boolean isFirstResource) {
                        if (listener != null) {
                            try {
                                listener.onException(url, imageView, e);
                            } catch (Exception internalExcoption) {
                                internalExcoption.printStackTrace();
                            }
                        }
                        // False lets the target handle the failure, so any configured error image
                        // is shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target<Object> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // bitmap stays null for other resource types, such as a GIF drawable.
                        Bitmap bitmap = null;
                        if (resource instanceof Bitmap) {
                            bitmap = (Bitmap) resource;
                        } else if (resource instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) resource).getBitmap();
                        }
                        if (listener != null) {
                            try {
                                listener.onResourceReady(url, imageView, bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void displayDrawable(int drawable, ImageView imageView) {
        if (!canLoadInto(imageView)) {
            return;
        }
        // Drawable resources always use DEFAULT_OPTIONS; there is no options parameter.
        ImageLoaderOptions options = DEFAULT_OPTIONS;
        Logger.debug("displayImage() called with: drawable = [" + drawable + "], " +
                "imageView = [" + imageView + "], options = [" + options + "]");
        if (canLoadInto(imageView)) {
            buildRequestBuilder(Glide.with(imageView.getContext()), options)
                    .load(drawable)
                    .apply(buildRequestOptions(options))
                    .listener(new DrawableRequestListener(this))
                    .into(imageView);
        }
    }

    /**
     * The bitmap branch may add ARGB_8888, crops and a corner or circle transformation, while the
     * GIF and drawable branches only apply the two crop flags; all then pass through applyOptions.
     * options must not be null here, unlike in buildRequestBuilder.
     */
    @NonNull
    public final RequestOptions buildRequestOptions(@NonNull ImageLoaderOptions options) {
        if (options.asBitmap) {
            RequestOptions originRequestOptions = new RequestOptions();
            if (options.decodeFormat == ImageLoaderOptions.DecodeFormat.ARGB_8888) {
                originRequestOptions = originRequestOptions.format(DecodeFormat.PREFER_ARGB_8888);
            }
            if (options.centerCrop) {
                originRequestOptions = originRequestOptions.fitCenter();
            }
            Transformation transformation = null;
            // With dontTransform, corners come from CenterCrop plus RoundedCorners; otherwise from
            // RoundedCornersTransformation, which needs context from initWithCacheDir.
            if (options.hasCornerRadius) {
                if (options.dontTransform) {
                    transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(options
                            .cornerRadius));
                } else {
                    transformation = new RoundedCornersTransformation(context, options.cornerRadius, 0,
                            options.cornerType);
                }
            } else if (options.dontTransform) {
                originRequestOptions = originRequestOptions.centerCrop();
            }
            // Checked after the corner case, so isCropped replaces any corner transformation: with
            // both set, the result is a circle only.
            if (options.isCropped) {
                transformation = new CircleCrop();
            }
            return applyOptions(options, transformation == null ? originRequestOptions : originRequestOptions.transform
                    (transformation));
        } else if (options.asGif) {
            RequestOptions originRequestOptions = new RequestOptions();
            if (options.centerCrop) {
                originRequestOptions = originRequestOptions.fitCenter();
            }
            if (options.dontTransform) {
                originRequestOptions = originRequestOptions.centerCrop();
            }
            return applyOptions(options, originRequestOptions);
        } else {
            RequestOptions originRequestOptions = new RequestOptions();
            if (options.centerCrop) {
                originRequestOptions = originRequestOptions.fitCenter();
            }
            if (options.dontTransform) {
                originRequestOptions = originRequestOptions.centerCrop();
            }
            return applyOptions(options, originRequestOptions);
        }
    }

    /**
     * Adds the settings shared by every branch: memory-cache skip, extra transformations,
     * disk-cache strategy, error and placeholder images and an override size. Resource ids of -1
     * mean unset.
     */
    public final RequestOptions applyOptions(ImageLoaderOptions options, RequestOptions settingOptions) {
        RequestOptions targetOptions = settingOptions
                .skipMemoryCache(!options.memoryCacheEnabled);
        // An Animation is only logged and otherwise ignored.
        if (options.animation != null) {
            Logger.debug("not support direct Animation any more");
        }
        // These extra transformations are applied after any set by buildRequestOptions.
        if (options.transformations != null && options.transformations.length > 0) {
            targetOptions = targetOptions.transform(options.transformations);
        }
        // Maps the option's names to Glide's: RESULT to RESOURCE, All to ALL, NONE to NONE,
        // DEFAULT to AUTOMATIC, SOURCE and any unlisted value to DATA.
        switch (options.diskCacheStrategy) {
            case RESULT:
                targetOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case All:
                targetOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case NONE:
                targetOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case SOURCE:
                targetOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case DEFAULT:
                targetOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                break;
            default:
                targetOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        // placeholder and errorResId both set the error image, with errorResId applied second when
        // both are given.
        if (options.placeholder != null) {
            targetOptions = targetOptions.error(options.placeholder);
        }
        if (options.errorResId != -1) {
            targetOptions = targetOptions.error(options.errorResId);
        }
        // override fixes the decoded size regardless of the target's size.
        if (options.overrideSize != null) {
            targetOptions = targetOptions.override(options.overrideSize.width, options.overrideSize.height);
        }
        // fallback and fallbackResId both set the loading placeholder, with fallbackResId applied
        // second.
        if (options.fallback != null) {
            targetOptions = targetOptions.placeholder(options.fallback);
        }
        if (options.fallbackResId != -1) {
            targetOptions = targetOptions.placeholder(options.fallbackResId);
        }
        return targetOptions;
    }

    /**
     * Picks the resource type (drawable, bitmap or GIF) and at most one transition setting; the
     * raw builder is cast to whatever T the caller needs, and all callers go on to
     * load(...).into(ImageView).
     */
    @NonNull
    public <T> RequestBuilder<T> buildRequestBuilder(RequestManager requestManager, ImageLoaderOptions options) {
        final RequestBuilder requestBuilder;
        // Null options give a plain drawable builder with nothing applied.
        if (options == null) {
            return (RequestBuilder<T>) requestManager.asDrawable();
        } else if (options.asBitmap) {
            requestBuilder = requestManager.asBitmap();
            // The three checks are exclusive in this order: dontAnimate wins over a
            // placeholderResId cross-fade, which wins over the plain cross-fade chosen by
            // ignoreExif; with none set, the builder is returned unchanged at the end.
            if (options.dontAnimate) {
                return (RequestBuilder<T>) requestBuilder.dontAnimate();
            }
            if (options.placeholderResId != -1) {
                return (RequestBuilder<T>) requestBuilder.transition(
                        BitmapTransitionOptions.withCrossFade().transition(options.placeholderResId));
            }
            if (options.ignoreExif) {
                return (RequestBuilder<T>) requestBuilder.transition(BitmapTransitionOptions.withCrossFade());
            }
        } else if (options.asGif) {
            // GIF builders get no transition settings.
            return (RequestBuilder<T>) requestManager.asGif();
        } else {
            requestBuilder = requestManager.asDrawable();
            if (options.dontAnimate) {
                return (RequestBuilder<T>) requestBuilder.dontAnimate();
            }
            if (options.placeholderResId != -1) {
                return (RequestBuilder<T>) requestBuilder.transition(
                        DrawableTransitionOptions.withCrossFade().transition(options.placeholderResId));
            }
            if (options.ignoreExif) {
                return (RequestBuilder<T>) requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            }
        }
        return (RequestBuilder<T>) requestBuilder;
    }

    /**
     * Static entry points the retry tasks call to restart a load from their stored listener state.
     */
    public static void retryDisplay(GlideAppImageLoader loader, String transactionId, String url, String targetUrl,
                                    ImageView imageView, ImageLoaderOptions options,
                                    ImageLoadingListener listener, boolean shouldRetry) {
        loader.displayWithSizeModel(transactionId, url, targetUrl, imageView, options, listener, shouldRetry);
    }

    public static void retryLoadBitmap(GlideAppImageLoader loader, String transactionId, String url,
                                       ImageLoaderOptions options, ImageLoadingListener listener, int width,
                                       int height, boolean shouldRetry) {
        loader.loadBitmap(transactionId, url, options, listener, width, height, shouldRetry);
    }
}
