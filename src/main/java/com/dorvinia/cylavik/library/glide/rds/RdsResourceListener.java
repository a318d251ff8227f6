/*
 * Reports how Glide loads of image URLs turn out, through GlideRdsUtil. Both callbacks take the
 * URL from the model: the sized URL of a CustomImageSizeModel, or a plain String model. Any other
 * model gives no URL. A failure is sorted by its direct cause: decode failures update the decode
 * status, 4xx HTTP failures are not reported, and any other failure is posted as another
 * exception. A success is reported only when it came from the remote source. Both callbacks return
 * false, so Glide still updates the target itself.
 */
package com.dorvinia.cylavik.library.glide.rds;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvinia.cylavik.library.glide.Util;
import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;

import app.util.StringUtils;

import java.util.List;

public class RdsResourceListener implements RequestListener<Object> {

    /**
     * Joins the top message with each cause's message, each wrapped as ":" plus message plus ";".
     * For example, message "Failed" with causes "a" and "b" gives "Failed:a;:b;". A null exception
     * gives null.
     */
    private String getAllErrorMessage(GlideException e) {
        if (e == null) return null;
        StringBuilder sb = new StringBuilder();
        sb.append(e.getMessage());
        List<Throwable> causes = e.getCauses();
        if (causes != null && !causes.isEmpty()) {
            for (Throwable t : causes) {
                sb.append(":").append(t.getMessage()).append(";");
            }
            return sb.toString();
        } else {
            return sb.toString();
        }
    }

    /**
     * Only the first cause is checked. The result is true when that cause is an HttpException with
     * status 400 through 499: 404 gives true, 500 gives false.
     */
    private boolean is4xxHttpException(Throwable e) {
        if (e == null) return false;
        GlideException glideException = (GlideException) e;
        List<Throwable> causes = glideException.getCauses();
        if (causes == null || causes.isEmpty()) {
            return false;
        } else {
            if (!(causes.get(0) instanceof HttpException)) {
                return false;
            }
            int responseCode = ((HttpException) causes.get(0)).getStatusCode();
            return responseCode >= 400 && responseCode < 500;
        }
    }

    private boolean isDecodeException(GlideException glideException) {
        if (glideException == null) return false;
        //glide内部解码失败时，message格式：Failed LoadPath{ResourceType->ReturnType->TranscodeType}
       return glideException.getMessage().startsWith("Failed LoadPath{");
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        String url = null;
        if(model instanceof CustomImageSizeModel){
            url = ((CustomImageSizeModel)model).getSizeUrl();
        } else {
            if (model instanceof String) {
                url = (String) model;
            }
        }
        // Without a URL there is nothing to key a report on, so the failure is passed on
        // unreported.
        if (StringUtils.isNullOrEmpty(url)) return false;
        // The checks below work on the cause returned by Util.findDirectCause, not on the outer
        // exception Glide passed in.
        e = Util.findDirectCause(e);
        if(isDecodeException(e)){
            GlideRdsUtil.updateImageDecodeStatus(url, false, getAllErrorMessage(e), true);
        } else if(!is4xxHttpException(e)){
            GlideRdsUtil.postOtherException(url, getAllErrorMessage(e));
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        String url = null;
        if (model instanceof CustomImageSizeModel){
            url = ((CustomImageSizeModel)model).getSizeUrl();
        } else {
            if (model instanceof String){
                url = (String)model;
            }
        }
        // Loads served from the memory cache, the disk cache or local data are skipped, so a
        // success is recorded only for a network fetch.
        if (dataSource == DataSource.REMOTE) {
            GlideRdsUtil.updateImageDecodeStatus(url, false, null, false);
        }
        return false;
    }
}
