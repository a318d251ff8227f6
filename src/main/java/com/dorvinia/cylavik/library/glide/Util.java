/*
 * Sorts a failed Glide load into one of three retry codes. shouldRetry first walks the error chain
 * with findDirectCause to its innermost GlideException. It then checks that exception's first
 * cause for an HTTP status and combines the result with the URL's scheme and the fallback flag.
 */
package com.dorvinia.cylavik.library.glide;

import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;

import app.util.StringUtils;

import java.util.List;

public class Util {
    /**
     * 不能重试
     */
    public static final int RETRY_NONE = 0x00;

    /**
     * 重试HTTPS
     */
    public static final int RETRY_HTTPS = RETRY_NONE + 1;

    /**
     * 重试403错误码
     */
    public static final int RETRY_403 = RETRY_HTTPS + 1;

    /**
     * Follows only the first cause at each level: the chain A -> [B] -> [HttpException] returns B,
     * and an exception with no causes returns itself.
     */
    public static GlideException findDirectCause(GlideException throwable) {
        if (throwable == null) {
            return null;
        }
        List<Throwable> throwables = throwable.getCauses();
        if (throwables == null || throwables.isEmpty()) {
            return throwable;
        }
        Throwable throwable1 = throwables.get(0);
        if (throwable1 instanceof GlideException) {
            return findDirectCause((GlideException) throwable1);
        }
        return throwable;
    }

    public static boolean is403CodeError(GlideException throwable) {
        if (throwable == null) return false;
        List<Throwable> throwables = throwable.getCauses();
        if (throwables == null || throwables.isEmpty()) return false;
        return throwables.get(0) instanceof HttpException && ((HttpException) throwables.get(0)).getStatusCode() == 403;
    }

    /**
     * The range 400 to 499 includes 403, so a 403 also returns true here.
     */
    public static boolean is4XXCodeErrorIgnore403(GlideException throwable) {
        if (throwable == null) return false;
        List<Throwable> throwables = throwable.getCauses();
        if (throwables == null || throwables.isEmpty()) return false;
        if (throwables.get(0) instanceof HttpException) {
            int statusCode = ((HttpException) throwables.get(0)).getStatusCode();
            if (statusCode >= 400 && statusCode < 500) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否能重试http
     */
    public static int shouldRetry(String url, boolean isFallback, GlideException glideException) {
        boolean isCanRetryHttps = !StringUtils.isNullOrEmpty(url) && !isFallback && !url.startsWith("https");
        GlideException directCause = Util.findDirectCause(glideException);
        boolean is4XXCodeErrorIgnore403 = Util.is4XXCodeErrorIgnore403(directCause);
        boolean is403CodeError = Util.is403CodeError(directCause);

        // 403 is tested first, ahead of the 4xx check that would also match it.
        if (is403CodeError) {
            return RETRY_403;
        }

        if (!is4XXCodeErrorIgnore403 && isCanRetryHttps) {
            return RETRY_HTTPS;
        } else {
            return RETRY_NONE;
        }
    }
}
