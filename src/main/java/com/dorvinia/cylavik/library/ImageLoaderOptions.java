/*
 * Holds image loading settings that are set on a Builder and copied into an ImageLoaderOptions by
 * build. The Builder offers chained methods for size, center crop, rounded corners, and error and
 * fallback resources, and exposes every other setting as a public field to set directly. The
 * fields of the built object are public and not final, so a caller can still change them after
 * build.
 */
package com.dorvinia.cylavik.library;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.bumptech.glide.load.Transformation;
import com.dorvinia.cylavik.library.glide.transformation.RoundedCornersTransformation;

public class ImageLoaderOptions {
    public enum DecodeFormat {
        ARGB_8888,
        RGB_565;
    }

    public enum DiskCacheStrategy {
        All,
        NONE,
        SOURCE,
        RESULT,
        DEFAULT;
    }

    /**
     * The constructor replaces these initializers for every field it copies, so built options
     * start from the Builder's defaults; memoryCacheEnabled, for example, ends up false unless
     * roundedCorners was called.
     */
    public boolean memoryCacheEnabled = true;
    public boolean fitCenter = false;
    /**
     * -1 is the default left when no resource id is given; errorResId, fallbackResId and
     * cornerRadius start the same way.
     */
    public int placeholderResId = -1;
    @Deprecated
    public Animation animation = null;
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
    public boolean skipDiskCache = false;
    public int errorResId = -1;
    public Drawable placeholder = null;
    public Size overrideSize = null;
    public int fallbackResId = -1;
    public Drawable fallback = null;
    public boolean dontAnimate = false;
    public DecodeFormat decodeFormat = DecodeFormat.RGB_565;
    public boolean centerCrop = false;
    public boolean dontTransform = false;
    public Transformation<Bitmap>[] transformations;

    public boolean hasCornerRadius = false;
    public boolean isCropped = false;
    public int cornerRadius = -1;
    public RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
    public boolean ignoreExif = false;
    public boolean asBitmap = false;
    public boolean asGif = false;

    private ImageLoaderOptions(Builder builder) {
        memoryCacheEnabled = builder.memoryCacheEnabled;
        fitCenter = builder.fitCenter;
        placeholderResId = builder.placeholderResId;
        animation = builder.animation;
        diskCacheStrategy = builder.diskCacheStrategy;
        skipDiskCache = builder.skipDiskCache;
        errorResId = builder.errorResId;
        placeholder = builder.placeholder;
        overrideSize = builder.overrideSize;
        fallbackResId = builder.fallbackResId;
        fallback = builder.fallback;
        dontAnimate = builder.dontAnimate;
        decodeFormat = builder.decodeFormat;
        centerCrop = builder.centerCrop;
        dontTransform = builder.dontTransform;
        // The array is shared by reference with the builder, not copied.
        transformations = builder.transformations;
        hasCornerRadius = builder.hasCornerRadius;
        isCropped = builder.isCropped;
        cornerRadius = builder.cornerRadius;
        cornerType = builder.cornerType;
        ignoreExif = builder.ignoreExif;
    }

    /**
     * Target width and height for override; no range check is made, so zero or negative values are
     * stored as given.
     */
    public static final class Size {
        public int width = 0;
        public int height = 0;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final class Builder {
        public boolean memoryCacheEnabled = false;
        public boolean fitCenter = false;
        public int placeholderResId = -1;
        @Deprecated
        public Animation animation = null;
        public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
        public boolean skipDiskCache = false;
        public int errorResId = -1;
        public Drawable placeholder = null;
        public Size overrideSize = null;
        public int fallbackResId = -1;
        public Drawable fallback = null;
        public boolean dontAnimate = false;
        public DecodeFormat decodeFormat = DecodeFormat.RGB_565;
        public boolean centerCrop = false;
        public boolean dontTransform = false;
        public boolean hasCornerRadius = false;
        public boolean isCropped = false;
        public int cornerRadius = -1;
        public RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
        public Transformation<Bitmap>[] transformations;
        public boolean ignoreExif = false;

        public Builder override(int width, int height) {
            overrideSize = new Size(width, height);
            return this;
        }

        /**
         * Also resets dontTransform to false, so setting the dontTransform field to true only
         * takes effect if done after this call.
         */
        public Builder centerCrop() {
            centerCrop = true;
            dontTransform = false;
            return this;
        }

        /**
         * 圆角
         */
        public Builder roundedCorners(int radiusPixels) {
            // Rounded corners also turn memory caching on; cornerType stays ALL unless that field
            // is set directly, and the radius is stored without a check.
            memoryCacheEnabled = true;
            hasCornerRadius = true;
            cornerRadius = radiusPixels;
            return this;
        }

        public Builder error(int resId) {
            errorResId = resId;
            return this;
        }

        public Builder fallback(int resId) {
            fallbackResId = resId;
            return this;
        }

        /**
         * Each call creates a new options object from the builder's current values, so one builder
         * can produce several differing options.
         */
        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
