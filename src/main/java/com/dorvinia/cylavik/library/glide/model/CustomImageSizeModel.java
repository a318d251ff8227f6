/*
 * Model passed to Glide that holds an original image URL, an optional transaction id and the last
 * size-specific URL. requestCustomSizeUrl asks the configured resize rule for a URL fitted to the
 * target size and stores it in sizeUrl. With no rule set, it returns the stored value, which
 * starts as the original URL. Equality and hash use only the original URL.
 */
package com.dorvinia.cylavik.library.glide.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.library.glide.loader.SpeedUtil;

import app.image.glide.ImageConfig;
import app.log.Logger;
import app.util.NetworkUtils;

public class CustomImageSizeModel {
    public String url;
    public String sizeUrl;
    public String transactionId;

    public String requestCustomSizeUrl(int width, int height) {
        Logger.debug("CustomImageSizeModel before requestCustomSizeUrl  url = %s ,width=%s ,height=%s", url, width, height);
        if (ImageConfig.getInstance().resizeRule != null) {
            sizeUrl = ImageConfig.getInstance().resizeRule.resize(url, width, height);
        }
        Logger.debug("CustomImageSizeModel after requestCustomSizeUrl  url = %s ,width=%s ,height=%s,cost=%s", sizeUrl, width, height, SpeedUtil
                .getInstance().getCost());
        return sizeUrl;
    }

    public CustomImageSizeModel(String url) {
        this(url, null);
    }

    public CustomImageSizeModel(String url, String transactionId) {
        this.url = url;
        this.sizeUrl = url;
        this.transactionId = transactionId;
    }

    /**
     * Models with the same URL but different transaction ids are equal, so they share ModelCache
     * entries; null or an object of another type gives false.
     */
    @Override
    public boolean equals(@Nullable Object otherCustomUserAvatarModel) {
        if (otherCustomUserAvatarModel instanceof CustomImageSizeModel) {
            CustomImageSizeModel objectModel = (CustomImageSizeModel) otherCustomUserAvatarModel;
            String otherUrl = objectModel.url;
            return url != null ? url.equals(otherUrl) : otherUrl == null;
        }
        return super.equals(otherCustomUserAvatarModel);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }

    public String getSizeUrl() {
        return sizeUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUrl() {
        return url;
    }

    public static class NetWorkStateReceiver extends BroadcastReceiver {
        public NetWorkStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CommonResizeRule.network = NetworkUtils.getNetworkType();
            Logger.debug("CustomImageSizeModel network type = %s", CommonResizeRule.network);
        }
    }
}
