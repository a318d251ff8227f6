/*
 * Fetches a remote image as an InputStream for Glide by handing the request to a CDN getter built
 * over the current CDN list. It also times the request and reports its start, outcome and received
 * bytes through GlideRdsUtil. loadData stores the start time and the app's received-byte counter
 * in fields. The success and failure callbacks then read those fields to compute cost and traffic.
 * cancel and cleanup are forwarded to the same getter.
 */
package com.dorvinia.cylavik.library.glide.fetcher;

import android.net.TrafficStats;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.dorvinia.cylavik.library.glide.cdn.CdnIterator;
import com.dorvinia.cylavik.library.glide.cdn.CdnKeeper;
import com.dorvinia.cylavik.library.glide.loader.LzGlideUrl;
import com.dorvinia.cylavik.library.glide.rds.GlideRdsUtil;

import app.log.Logger;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Fetches an {@link InputStream} through the CDN image getter.
 */
public class LzOkHttpStreamFetcher implements DataFetcher<InputStream> {

    /** CDN 图片请求获取器 */
    public final CdnImageGetter cdnImageGetter;

    public final LzGlideUrl url;

    /** （字节）流量开始 */
    public long startRxBytes;

    /** 请求开始时间 */
    public long start;

    public LzOkHttpStreamFetcher(Call.Factory requestServiceImageByURL, LzGlideUrl url) {
        this.url = url;
        // Each fetcher gets its own CdnIterator over the list returned by CdnKeeper at
        // construction.
        cdnImageGetter = new CdnImageGetter(requestServiceImageByURL, url, new CdnIterator(CdnKeeper.getCdnList()));
    }

    /**
     * 计算流量字节
     */
    private long calculateTrafficBytes() {
        // Stays -1 when the UID counter is unavailable (TrafficStats returns -1 then) or when
        // reading it throws.
        long rxBytes = -1L;
        try {
            long pid = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            if (pid != -1L) {
                // Bytes received by this UID since loadData ran. For example, 1,250,000 now minus
                // 1,000,000 at start gives 250,000; any other traffic of the app in that window is
                // counted too.
                rxBytes = pid - startRxBytes;
            }
        } catch (Exception e) {
            // ignore error
        }
        return rxBytes;
    }

    /**
     * 记录请求耗时
     */
    private void logCost() {
        final long cost = System.currentTimeMillis() - start;
        String logUrl = url.toStringUrl();
        // Requests slower than 5 seconds go are logged as warnings, the rest at debug level.
        if (cost > 5000L) {
            Logger.warn("LzOkHttpStreamFetcher loadData url = %s,cost=%s", logUrl, String.valueOf(cost));
        } else {
            Logger.debug("LzOkHttpStreamFetcher loadData url = %s,cost=%s", logUrl, String.valueOf(cost));
        }
    }

    @Override
    public void cancel() {
        cdnImageGetter.cancel();
    }

    @Override
    public void cleanup() {
        cdnImageGetter.cleanup();
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
        // Must be set before the load starts, since both callbacks measure elapsed time and
        // traffic from these fields.
        startRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        start = System.currentTimeMillis();
        // 开始执行请求
        GlideRdsUtil.startImageDownloadPipeline(url.toStringUrl(),url.getOriginalUrl(),url.getTransactionId());// 上传rds状态
        cdnImageGetter.load(new CdnImageGetter.Callback() {
            @Override
            public void onGetResource(InputStream is, String cdn, String ip, int httpCode, int size) {
                logCost();
                // 这个耗费时间,从服务器到本地
                GlideRdsUtil.updateImageDownloadStatus(url.toStringUrl(), cdn, ip, httpCode, size,
                        System.currentTimeMillis() - start, 0, null, false);

                callback.onDataReady(is);// 带入的就是stream
            }

            @Override
            public void onLoadFailed(String cdn, String ip, int httpCode, Exception e) {
                // Failures report received bytes cast to int, and pass true only for HTTP codes
                // 400 to 499. For example, 404 gives true, while 503 or 0 gives false.
                GlideRdsUtil.updateImageDownloadStatus(url.toStringUrl(), cdn, ip, httpCode, 0,
                        System.currentTimeMillis() - start, (int) calculateTrafficBytes(), e.getMessage(),
                        httpCode >= 400 && httpCode < 500);
                callback.onLoadFailed(e);
            }
        });
    }
}
