/*
 * Glide bitmap transformation that center-crops the image to the requested size and then draws it
 * into an ARGB_8888 bitmap with rounded corners of a fixed radius. The same radius also feeds the
 * disk-cache key, equals and hashCode. Because of this, Glide treats transforms with the same
 * radius as the same when caching.
 */
package com.dorvinia.cylavik.library.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    public float radius = 0f;

    public GlideRoundTransform(int dp) {
        this.radius = dp;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap, radius);
    }

    public static Bitmap roundCrop(BitmapPool pool, Bitmap source, float radius) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the source's size when one is available, and allocates a new
        // one otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Filling the rounded rect through a shader of the source paints source pixels only inside
        // the rounded shape, so the corners are left unpainted. Anti-aliasing smooths the curved
        // edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Key.CHARSET));
    }

    /**
     * The id is the class name followed by the rounded radius, so a radius of 8 appends "8". Radii
     * that round to the same number share disk-cache entries.
     */
    public String getId() {
        return GlideRoundTransform.class.getName() + Math.round(radius);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof GlideRoundTransform) {
            return radius == ((GlideRoundTransform) o).radius;
        }
        return super.equals(o);
    }

    /**
     * Derived only from radius, so two instances that are equal by radius also hash alike.
     */
    @Override
    public int hashCode() {
        return (int) (-170399283 * radius);
    }
}
